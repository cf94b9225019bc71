package com.elvivan.venda.ask_test.test.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.api.TestResultFenxiInfo;

import java.util.List;

/**
 * Read-only answer options for the result analysis, marking the answers the user chose for
 * question quesNum.
 */
public class TestDetailSAnalysAdapter extends BaseQuickAdapter<TestResultFenxiInfo.DataBean.QuestionsBean.AnswerBean, BaseViewHolder> {
    private Context context;
    private String answer;

    private List<TestResultFenxiInfo.DataBean> dataBeanList;
    private int quesNum=0;

    public TestDetailSAnalysAdapter(Context context, int layoutResId, @Nullable List<TestResultFenxiInfo.DataBean.QuestionsBean.AnswerBean> data, List<TestResultFenxiInfo.DataBean> dataBeanList, int quesNum) {
        super(layoutResId, data);
        this.context = context;
        this.dataBeanList = dataBeanList;
        this.quesNum = quesNum;

    }

    /**
     * Replaces the question list and re-binds every row.
     */
    public void setDataBean(List<TestResultFenxiInfo.DataBean> dataBeanList){
        this.dataBeanList = dataBeanList;
        notifyDataSetChanged();
    }

    private TestDetailSAnalysAdapter.onItemClick onItemClick;

    public void setOnItemClick(TestDetailSAnalysAdapter.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setQuesNum(int quesNum) {
        this.quesNum = quesNum;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestResultFenxiInfo.DataBean.QuestionsBean.AnswerBean item) {

        RadioButton checkBox_r = helper.getView(R.id.img);
        CheckBox checkBox_c = helper.getView(R.id.checkbox);
        dataBeanList.get(quesNum).getUser_answer();


        helper.setText(R.id.tv_answer_content, item.getAnswer_content());


        // Cleared first, so a recycled row shows only this question's picks; with no recorded
        // answer it stays cleared.
        checkBox_c.setChecked(false);
        if (dataBeanList.get(quesNum).getUser_answer()==null||dataBeanList.get(quesNum).getUser_answer().length()<=0){

        }else {
            // user_answer holds the chosen answer ids, comma separated
            String[] answerId = dataBeanList.get(quesNum).getUser_answer().split(",");
            for (String str : answerId) {
                // Multi choice (type 3) only ever checks boxes, so every listed id ends up
                // checked and the rest stay cleared. For other types each id sets checked to
                // match or not, so with several ids the last one decides.
                if (dataBeanList.get(quesNum).getQuestions().getQuestions_type()==3){
                    // Each id is parsed with Integer.valueOf. A non-numeric entry throws
                    // NumberFormatException.
                    if (item.getAnswer_id() == Integer.valueOf(str)) {
                        checkBox_c.setChecked(true);
                    }
                }else {
                    if (item.getAnswer_id() == Integer.valueOf(str)) {
                        checkBox_c.setChecked(true);
                    }else {
                        checkBox_c.setChecked(false);
                    }
                }
            }
        }
    }

    public interface onItemClick {
        void itemClick(String isCheck, int position, int questions_type);
    }
}
