/*
 * Binds each answer of a question to a row with its text and a checkbox. The checkbox is checked
 * only when getIs_true equals 2.
 */
package com.elvivan.venda.ask_test.test.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.api.TestDetailData;

import java.util.List;

public class TestDetailTChildAdapter extends BaseQuickAdapter<TestDetailData.DataBean.QuestionsBean.AnswerBean, BaseViewHolder> {
    public TestDetailTChildAdapter( int layoutResId, @Nullable List<TestDetailData.DataBean.QuestionsBean.AnswerBean> data) {
        super( layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestDetailData.DataBean.QuestionsBean.AnswerBean item) {
        CheckBox cb = helper.getView(R.id.checkbox);
        // With null content, the text and the checkbox are cleared.
        if (item.getAnswer_content()!=null){
            // The empty-string prefix turns the content into a String for setText.
            helper.setText(R.id.tv_answer_content,""+item.getAnswer_content());
            // Both branches set the checked state because rows are recycled; dropping one would
            // leave a stale check from an earlier answer.
            if (2==item.getIs_true()){
                cb.setChecked(true);
            }else{
                cb.setChecked(false);
            }
        } else {
            helper.setText(R.id.tv_answer_content, "");
            cb.setChecked(false);
        }
    }
}
