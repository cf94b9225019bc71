/*
 * Binds each notification data bean to a homework row. The bean's title, content and creation time
 * are copied into the three text views of the row layout given to the constructor.
 */
package com.elvivan.venda.notification_homework.homework;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.api.GetNotificationData;

import java.util.List;

public class HomeWorkAdapter extends BaseQuickAdapter<GetNotificationData.DataBean,BaseViewHolder> {
    public HomeWorkAdapter(int layoutResId, @Nullable List<GetNotificationData.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GetNotificationData.DataBean item) {
        // Unlike the notification list, the fields are set without null checks on the item.
        TextView tvTitle = helper.getView(R.id.homework_title);
        tvTitle.setText(item.getNotice_title());
        TextView tvContent = helper.getView(R.id.homework_content);
        tvContent.setText(item.getNotice_content());
        TextView tvTime = helper.getView(R.id.homework_time);
        tvTime.setText(item.getCreate_time());
    }


}
