/*
 * Binds each sign-in record in a list to a row showing the class name, a status label built from
 * two codes, and the creation time. The record's sign_state picks the session label. While the
 * session is started (2) or finished (3), the student's own sign_user_state replaces that label
 * with a personal one. The user-state codes 1 to 7 are the same ones SignInfoActivity offers when
 * a teacher edits a student's state.
 */
package com.elvivan.venda.sign.student.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.api.SignListDataS;

import java.util.List;

public class SignListAdapter extends BaseQuickAdapter<SignListDataS.DataBean, BaseViewHolder> {

    public SignListAdapter(int layoutResId, @Nullable List<SignListDataS.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SignListDataS.DataBean item) {
        TextView title = helper.getView(R.id.title);
        TextView signStatus = helper.getView(R.id.status);

        title.setText(item.getClass_name());
        int signState = item.getSign_state();
        int userState = item.getSign_user().getSign_user_state();
        // Reset to grey on every bind because row views are recycled; only user state 1 turns it
        // red below, and without this reset a red colour would carry over to later rows.
        signStatus.setTextColor(Color.parseColor("#ababab"));
        if (signState==1) {
            signStatus.setText("未开始");
        } else if (signState==2){
            signStatus.setText("已开始");
            // A user state outside 1 to 7 matches no case and leaves the session label in place,
            // e.g. sign_state 2 with user state 9 still shows 已开始.
            switch (userState) {
                case 1:
                    signStatus.setText("未签到");
                    signStatus.setTextColor(Color.parseColor("#F63E1D"));
                    break;
                case 2:
                    signStatus.setText("已签到");
                    break;
                case 3:
                    signStatus.setText("缺勤");
                    break;
                case 4:
                    signStatus.setText("事假");
                    break;
                case 5:
                    signStatus.setText("病假");
                    break;
                case 6:
                    signStatus.setText("迟到");
                    break;
                case 7:
                    signStatus.setText("早退");
                    break;
            }
        } else if (signState==3){
            signStatus.setText("已完成");
            switch (userState) {
                case 1:
                    signStatus.setText("未签到");
                    signStatus.setTextColor(Color.parseColor("#F63E1D"));
                    break;
                case 2:
                    signStatus.setText("已签到");
                    break;
                case 3:
                    signStatus.setText("缺勤");
                    break;
                case 4:
                    signStatus.setText("事假");
                    break;
                case 5:
                    signStatus.setText("病假");
                    break;
                case 6:
                    signStatus.setText("迟到");
                    break;
                case 7:
                    signStatus.setText("早退");
                    break;
            }
        }else if (signState==4){
            signStatus.setText("已过期");
        }
        TextView time = helper.getView(R.id.time);
        // The label reads as sign-in time, but the value shown is the record's create_time.
        time.setText("签到时间："+item.getCreate_time());

    }

}
