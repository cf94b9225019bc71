/*
 * Binds ranking entries into simple rows holding the entry's name and a total-points label,
 * reusing the ranking item type but showing neither rank nor avatar.
 */
package com.elvivan.venda.center.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.api.OrderListData;

import java.util.List;

/**
 * 记录统计adapter
 */
public class RecordStatisticsAdapter extends BaseQuickAdapter<OrderListData.DataBean.ListBean, BaseViewHolder> {
    private Context context;

    public RecordStatisticsAdapter(int layoutResId, @Nullable List<OrderListData.DataBean.ListBean> data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderListData.DataBean.ListBean item) {
        TextView tvName=helper.getView(R.id.tv_name);
        TextView tvNum =helper.getView(R.id.tv_num);

        tvName.setText(item.getName());
        // The label is "总积分" followed by the points value, so an entry with 120 points reads
        // "总积分120".
        tvNum.setText("总积分"+item.getUser_integral());
    }

}
