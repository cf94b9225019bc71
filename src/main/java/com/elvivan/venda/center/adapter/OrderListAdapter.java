/*
 * Renders ranking rows in one of two layouts, chosen on every bind by the stored identity. For
 * "student" it fills name, rank, points and avatar and highlights rank 1; otherwise it shows only
 * the user name and rank, so the row layout must hold the views the current identity uses.
 */
package com.elvivan.venda.center.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.elvivan.venda.R;
import com.elvivan.venda.api.OrderListData;
import com.elvivan.venda.util.SpConstantKt;

import java.util.List;

/**
 * 排行榜adapter
 */
public class OrderListAdapter extends BaseQuickAdapter<OrderListData.DataBean.ListBean, BaseViewHolder> {
    private Context context;

    public OrderListAdapter(int layoutResId, @Nullable List<OrderListData.DataBean.ListBean> data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderListData.DataBean.ListBean item) {

        // The literal comes first, so a null identity falls to the else branch instead of
        // throwing.
        if ("student".equals(SpConstantKt.getIdentity())){
            if (item.getNo() == 1) {
                helper.getView(R.id.linearUnsel).setBackgroundResource(R.mipmap.icon_bg_orderlist);
            }else {
                helper.getView(R.id.linearUnsel).setBackgroundResource(R.drawable.home_white_bg);
            }
            TextView tvName=helper.getView(R.id.tv_name);
            TextView no =helper.getView(R.id.tv_no);
            TextView score =helper.getView(R.id.tv_score);
            RoundedImageView head=helper.getView(R.id.img_head);

            tvName.setText(item.getName());
            // Appending "" turns the number into text; a bare int passed to setText would be read
            // as a string resource id.
            no.setText(item.getNo()+"");
            score.setText(item.getUser_integral()+"");
            // The login icon is shown both while the avatar loads and when the load fails.
            Glide.with(mContext).load(item.getUser_head_url()).placeholder(R.mipmap.login_icon).error(R.mipmap.login_icon).into(
                    head);


        }else {
            TextView tvName=helper.getView(R.id.tv_name);
            TextView tvNum =helper.getView(R.id.tv_num);

            tvName.setText(item.getUser_name());
            tvNum.setText(item.getNo()+"");
        }

    }

}
