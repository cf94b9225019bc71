/*
 * Binds one session row of the list screen: the class name as title, the creation time, and a
 * status label taken from sign_state. State 2 shows a started label and state 3 a completed label,
 * each in its own text colour.
 */
package com.elvivan.venda.sign.teacher.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.api.SignListDataT;

import java.util.List;

//教师端  签到列表
public class SignListTeacherAdapter extends BaseQuickAdapter<SignListDataT.DataBean, BaseViewHolder> {

    public SignListTeacherAdapter(int layoutResId, @Nullable List<SignListDataT.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SignListDataT.DataBean item) {
        TextView tv_title = (TextView) helper.getView(R.id.title);
        tv_title.setText(item.getClass_name());
        TextView tv_time = (TextView) helper.getView(R.id.time);
        // create_time is shown as the server sends it, with no formatting.
        tv_time.setText(item.getCreate_time());
        TextView tv_status = (TextView) helper.getView(R.id.status);
        // Only states 2 and 3 set text and colour. Other states clear the text, so a recycled
        // row keeps no label of the item it showed before.
        if (item.getSign_state() == 2) {
            tv_status.setText("已开始");
            tv_status.setTextColor(Color.parseColor("#F63E1D"));
        } else if (item.getSign_state() == 3) {
            tv_status.setText("已完成");
            tv_status.setTextColor(Color.parseColor("#ababab"));
        } else {
            // The colour set for an earlier item stays, but with empty text nothing of it shows.
            tv_status.setText("");
        }
    }
}
