/*
 * Shows the files attached to a notification as list rows. BaseQuickAdapter calls convert once per
 * FileBean; it writes the file name into tv_fileName and has Glide load the file's URL into the
 * img_type image, using the adapter's context. The row layout passed to the constructor must
 * contain both views.
 */
package com.elvivan.venda.notification_homework.notification.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.api.GetNotificationData;

import java.util.List;

public class NoticeDetailAdapter extends BaseQuickAdapter<GetNotificationData.DataBean.FileBean, BaseViewHolder> {
    public NoticeDetailAdapter(int layoutResId, @Nullable List<GetNotificationData.DataBean.FileBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GetNotificationData.DataBean.FileBean item) {
        TextView fileName = helper.getView(R.id.tv_fileName);
        fileName.setText(item.getFile_name());
        ImageView fileType = helper.getView(R.id.img_type);
        Glide.with(mContext).load(item.getFile_url()).into(fileType);
    }
}
