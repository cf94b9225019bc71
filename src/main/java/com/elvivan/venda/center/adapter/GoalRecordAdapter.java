/*
 * Binds each points-record item into a list row, showing the item's points name next to its gained
 * amount written as a signed score.
 */
package com.elvivan.venda.center.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.api.GoalRecordData;

import java.util.List;

public class GoalRecordAdapter extends BaseQuickAdapter<GoalRecordData.DataBean.ListBean, BaseViewHolder> {
    private String type;

    public GoalRecordAdapter(int layoutResId, @Nullable List<GoalRecordData.DataBean.ListBean> data, String type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoalRecordData.DataBean.ListBean item) {
        TextView tvName=helper.getView(R.id.tv_name);
        TextView tvNum =helper.getView(R.id.tv_num);

        tvName.setText(item.getIntegral_name());
        // Concatenation builds the label from "+", the gained number and the score unit, so a gain
        // of 5 shows "+5分".
        tvNum.setText("+"+item.getGain_num()+"分");

    }

}
