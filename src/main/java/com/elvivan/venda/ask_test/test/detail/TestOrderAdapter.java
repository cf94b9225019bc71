/*
 * Binds each ranked participant to a row showing name, place, score and avatar. The row in first
 * place gets a distinct background.
 */
package com.elvivan.venda.ask_test.test.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.elvivan.venda.R;
import com.elvivan.venda.api.TestResulteData;

import java.util.List;

public class TestOrderAdapter extends BaseQuickAdapter<TestResulteData.DataBean.ListBean,BaseViewHolder>{
    public TestOrderAdapter( int layoutResId, @Nullable List<TestResulteData.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestResulteData.DataBean.ListBean item) {
       // Both branches set the background because rows are recycled; without the else, a row
       // reused from first place would keep its highlight. Example: no 1 gets icon_bg_orderlist,
       // no 2 gets home_white_bg.
       if (item.getNo()==1){
           helper.getView(R.id.linearUnsel).setBackgroundResource(R.mipmap.icon_bg_orderlist);
       }else{
           helper.getView(R.id.linearUnsel).setBackgroundResource(R.drawable.home_white_bg);
       }

        ((TextView)helper.getView(R.id.tv_name)).setText(item.getUser_name());
        ((TextView)helper.getView(R.id.tv_no)).setText(""+item.getNo());
        ((TextView)helper.getView(R.id.tv_score)).setText(""+item.getFraction());
        RoundedImageView imgHead = helper.getView(R.id.img_head) ;
        // Glide is bound to mContext, the adapter's context from the library, and shows login_icon
        // while loading or on error.
        Glide.with(mContext)
                .load(item.getUser_head_url())
                .placeholder(R.mipmap.login_icon)
                .error(R.mipmap.login_icon)
                .into(imgHead);
    }
}
