/*
 * Binds one student row of a sign-in session: the name, and a status label chosen from
 * sign_user_state. States 1 to 7 show not signed in, signed in, absent, personal leave, sick
 * leave, late and left early.
 */
package com.elvivan.venda.sign.teacher.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.api.SignInfoListData;

import java.util.List;

//教师签到 签到详情
public class SignInfoAdapter extends BaseQuickAdapter<SignInfoListData.DataBean.SignStudentBean, BaseViewHolder> {

    public SignInfoAdapter(int layoutResId, @Nullable List<SignInfoListData.DataBean.SignStudentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SignInfoListData.DataBean.SignStudentBean item) {
        TextView tv_name = (TextView) helper.getView(R.id.tv_studentName);
        tv_name.setText(item.getName());
        TextView tv_status = (TextView) helper.getView(R.id.tv_status);
        // A value outside 1 to 7 sets no text, so the status view keeps the text it had; on a
        // recycled row that is the previous student's label.
        if (item.getSign_user_state() == 1) {
            tv_status.setText("未签到");
        } else if (item.getSign_user_state() == 2) {
            tv_status.setText("已签到");
        } else if (item.getSign_user_state() == 3) {
            tv_status.setText("缺勤");
        } else if (item.getSign_user_state() == 4) {
            tv_status.setText("事假");
        } else if (item.getSign_user_state() == 5) {
            tv_status.setText("病假");
        } else if (item.getSign_user_state() == 6) {
            tv_status.setText("迟到");
        } else if (item.getSign_user_state() == 7) {
            tv_status.setText("早退");
        }
    }
}
