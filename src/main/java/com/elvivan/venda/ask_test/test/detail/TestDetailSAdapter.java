/*
 * Binds each answer option of one question to a row with its text and a checkbox whose state
 * mirrors the option's sel flag. A click reports the new state as "1" or "0" to the registered
 * onItemClick. It also passes the row's position and the type of the question at index quesNum in
 * questionsBeanList. After that the adapter redraws every row. setQuesNum must be kept in step
 * with the question whose options are shown, because the click looks up the question type by that
 * index.
 */
package com.elvivan.venda.ask_test.test.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.api.TestDetailDataS;

import java.util.List;

public class TestDetailSAdapter extends BaseQuickAdapter<TestDetailDataS.DataBean.QuestionsBeanX.QuestionsBean.AnswerBean, BaseViewHolder> {
    List<TestDetailDataS.DataBean.QuestionsBeanX.QuestionsBean.AnswerBean> data;
    private Context context;

    private List<TestDetailDataS.DataBean.QuestionsBeanX> questionsBeanList;
    private int quesNum=0;

    public TestDetailSAdapter(Context context, int layoutResId, @Nullable List<TestDetailDataS.DataBean.QuestionsBeanX.QuestionsBean.AnswerBean> data, List<TestDetailDataS.DataBean.QuestionsBeanX> questionsBeanList, int quesNum) {
        super(layoutResId, data);
        this.context = context;
        this.questionsBeanList = questionsBeanList;
        this.quesNum = quesNum;

    }

    private TestDetailSAdapter.onItemClick onItemClick;

    public void setOnItemClick(TestDetailSAdapter.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setQuesNum(int quesNum) {
        this.quesNum = quesNum;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestDetailDataS.DataBean.QuestionsBeanX.QuestionsBean.AnswerBean item) {

        CheckBox checkBox = helper.getView(R.id.checkbox);

        helper.getLayoutPosition();


        helper.setText(R.id.tv_answer_content, item.getAnswer_content());
        checkBox.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (checkBox.isChecked()) {
                                                // The position is read when the click happens, not
                                                // when the row is bound, so it matches the row's
                                                // current place in the list.
                                                onItemClick.itemClick("1", helper.getAdapterPosition(), questionsBeanList.get(quesNum).getQuestions().getQuestions_type());
                                            } else {
                                                onItemClick.itemClick("0", helper.getAdapterPosition(), questionsBeanList.get(quesNum).getQuestions().getQuestions_type());
                                            }
                                            // Redrawing re-applies each option's sel flag in
                                            // convert. Any sel changes the listener made therefore
                                            // appear on screen, and a box whose sel did not change
                                            // goes back to its stored state.
                                            notifyDataSetChanged();
                                        }
                                    }

        );

        // The checked state is set from sel on every bind, so a recycled view never carries over a
        // previous option's tick. setChecked does not trigger the click listener set above.
        if ("1".equals(item.getSel())) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    /**
     * isCheck is "1" when the box became checked and "0" when it became unchecked.
     */
    public interface onItemClick {
        void itemClick(String isCheck, int position, int questions_type);
    }
}
