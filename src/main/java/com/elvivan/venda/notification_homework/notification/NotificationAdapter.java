/*
 * Binds notification data beans to rows that show the title and the creation time. A read-status
 * label is shown only when the stored identity is "student", and its text colour depends on that
 * status. For any other identity the label is hidden. The identity is read from preferences on
 * each bind, so all rows follow the same setting.
 */
package com.elvivan.venda.notification_homework.notification;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.api.GetNotificationData;
import com.elvivan.venda.util.SpConstantKt;

import java.util.List;

public class NotificationAdapter  extends BaseQuickAdapter<GetNotificationData.DataBean,BaseViewHolder> {
    public NotificationAdapter(int layoutResId, @Nullable List<GetNotificationData.DataBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GetNotificationData.DataBean item) {

        // A missing title or time leaves that view as it was, so a reused row keeps its earlier
        // text.
        if(item != null && item.getNotice_title() != null){
            TextView tvTitle = helper.getView(R.id.title);
            tvTitle.setText(item.getNotice_title());
        }
        if(item != null && item.getCreate_time() != null){
            TextView tvTime = helper.getView(R.id.time);
            tvTime.setText(item.getCreate_time());
        }

        TextView status = helper.getView(R.id.status);

        // Only the student identity shows the label; the teacher identity and an unset identity
        // hide it.
        if("student".equals(SpConstantKt.getIdentity())){
            status.setVisibility(View.VISIBLE);
            status.setText(item.getIs_see());
            // The unread status is shown in red and the read status in grey; any other value keeps
            // the colour the view already had.
            if("未读".equals(item.getIs_see())){
                status.setTextColor(Color.parseColor("#F63E1D"));
            }else if("已读".equals(item.getIs_see())){
                status.setTextColor(Color.parseColor("#ababab"));
            }



        }else{
            status.setVisibility(View.GONE);
        }

    }
}
