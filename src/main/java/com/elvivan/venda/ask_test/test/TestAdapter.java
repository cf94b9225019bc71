/*
 * Binds each test list entry to a row showing its title, its question count and a status label.
 * The label is worked out from quiz_state and, while a quiz is in progress, from the current
 * user's start and end times.
 */
package com.elvivan.venda.ask_test.test;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.api.TestListData;

import java.util.List;

public class TestAdapter extends BaseQuickAdapter<TestListData.DataBean, BaseViewHolder> {
    public TestAdapter(int layoutResId, @Nullable List<TestListData.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestListData.DataBean item) {
        // The title is the questionnaire's name, or empty when the questionnaire or its name is missing.
        if (item.getQuestionnaire()!=null && item.getQuestionnaire().getQuestionnaire_name()!=null){
            ((TextView) helper.getView(R.id.testTitle)).setText(item.getQuestionnaire().getQuestionnaire_name());
        } else {
            ((TextView) helper.getView(R.id.testTitle)).setText("");
        }
        ((TextView) helper.getView(R.id.testNum)).setText("题目数：" + item.getCount_questions());

        // quiz_state 1, 2 and 3 map to not started, in progress and ended. For any other value no
        // setText runs, so a recycled row keeps whatever status text it showed before.
        if (item.getQuiz_state()==1){
            ((TextView) helper.getView(R.id.testStatus)).setText("未开始");
        } else if (item.getQuiz_state()==2){
            ((TextView) helper.getView(R.id.testStatus)).setText("进行中");
            // In state 2 the generic "in progress" label stays when there is no quiz_user.
            // Otherwise the user's own times replace it.
            if (item.getQuiz_user() != null) {
                // A start time with no end time means the user is taking the test now. No start
                // time means they have not joined, and an end time means they have submitted.
                if (item.getQuiz_user().getState_time() != null && item.getQuiz_user().getEnd_time() == null) {
                    ((TextView) helper.getView(R.id.testStatus)).setText("考试中");
                } else if (item.getQuiz_user().getState_time() == null) {
                    ((TextView) helper.getView(R.id.testStatus)).setText("未参加");
                } else if (item.getQuiz_user().getEnd_time() != null) {
                    ((TextView) helper.getView(R.id.testStatus)).setText("已提交");
                }
            }
        } else if (item.getQuiz_state()==3){
            ((TextView) helper.getView(R.id.testStatus)).setText("已结束");
        }
    }
}
