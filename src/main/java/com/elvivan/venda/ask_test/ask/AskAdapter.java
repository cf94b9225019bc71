/*
 * Binds each test-list entry to a row with the questionnaire name, its question count and a status
 * label. The label follows the entry's quiz state, and while a quiz is in progress a student's row
 * is refined from their own start and end times.
 */
package com.elvivan.venda.ask_test.ask;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.api.TestListData;
import com.elvivan.venda.util.SpConstantKt;

import java.util.List;

public class AskAdapter extends BaseQuickAdapter<TestListData.DataBean, BaseViewHolder> {

    public AskAdapter(int layoutResId, @Nullable List<TestListData.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestListData.DataBean item) {
        // The title is the questionnaire's name, or empty when the questionnaire or its name is missing.
        if (item.getQuestionnaire() != null && item.getQuestionnaire().getQuestionnaire_name() != null) {
            ((TextView) helper.getView(R.id.askTitle)).setText(item.getQuestionnaire().getQuestionnaire_name());
        } else {
            ((TextView) helper.getView(R.id.askTitle)).setText("");
        }
        ((TextView) helper.getView(R.id.askNum)).setText("题目数:" + item.getCount_questions());
        // Quiz states 1, 2 and 3 give not started, in progress and ended; any other value sets no
        // status text.
        if (item.getQuiz_state() == 1) {
            ((TextView) helper.getView(R.id.askStatus)).setText("未开始");
        } else if (item.getQuiz_state() == 2) {
            ((TextView) helper.getView(R.id.askStatus)).setText("进行中");
            // Only the student identity gets the per-user label; any other identity keeps 进行中.
            if ("student".equals(SpConstantKt.getIdentity())) {
                if (item.getQuiz_user() != null) {
                    // A start without an end means the test is being taken, no start means not
                    // joined, and an end means submitted; a missing user record also counts as not
                    // joined.
                    if (item.getQuiz_user().getState_time() != null && item.getQuiz_user().getEnd_time() == null) {
                        ((TextView) helper.getView(R.id.askStatus)).setText("考试中");
                    } else if (item.getQuiz_user().getState_time() == null) {
                        ((TextView) helper.getView(R.id.askStatus)).setText("未参加");
                    } else if (item.getQuiz_user().getEnd_time() != null) {
                        ((TextView) helper.getView(R.id.askStatus)).setText("已提交");
                    }
                } else {
                    ((TextView) helper.getView(R.id.askStatus)).setText("未参加");
                }
            }
        } else if (item.getQuiz_state() == 3) {
            ((TextView) helper.getView(R.id.askStatus)).setText("已结束");
        }
    }

}
