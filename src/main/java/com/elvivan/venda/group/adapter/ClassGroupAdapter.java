/*
 * Binds each group chat message to a row holding both a left and a right layout, of which exactly
 * one is shown. convert picks the side by comparing the message's creator with the stored user id.
 * It then fills that side's text, role-based bubble background, circular avatar and name, and
 * hides the shared time label.
 */
package com.elvivan.venda.group.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elvivan.venda.R;
import com.elvivan.venda.api.ClassGroupData;
import com.elvivan.venda.util.SpConstantKt;

import java.util.List;

public class ClassGroupAdapter extends BaseQuickAdapter<ClassGroupData.DataBean, BaseViewHolder> {

    public ClassGroupAdapter(int layoutResId, @Nullable List<ClassGroupData.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClassGroupData.DataBean item) {
        TextView left = (TextView) helper.getView(R.id.tv_left);
        TextView right = (TextView) helper.getView(R.id.tv_right);

        // Own messages are shown on the right, others on the left
        if((item.getCreate_user() + "").equals(SpConstantKt.getUserId())){
            // Both sides get an explicit visibility on every bind because rows are reused by the
            // list; setting only one would leave a reused row's other side showing.
            helper.getView(R.id.rl_leftPart).setVisibility(View.GONE);
            helper.getView(R.id.rl_rightPart).setVisibility(View.VISIBLE);
            right.setText(item.getChat_content());
            // Role 1 selects the bg_t bubble; any other role, including 0 or an unknown value,
            // selects bg_s.
            if (item.getUser_role() == 1) {
                right.setBackgroundResource(R.mipmap.bg_t_right);
            } else {
                right.setBackgroundResource(R.mipmap.bg_s_right);
            }

            SimpleDraweeView headImage = helper.getView(R.id.rightImg);
            RoundingParams params = RoundingParams.fromCornersRadius(5);
            // In Fresco, round-as-circle takes precedence over the radius of 5, so the avatar is
            // drawn as a circle.
            params.setRoundAsCircle(true);
            headImage.getHierarchy().setRoundingParams(params);
            headImage.setImageURI(Uri.parse(item.getUser_head_url()));
            helper.<TextView>getView(R.id.tv_rightName).setText(item.getUser_name());

        }else{
            Log.e("***2",item.getUser_head_url());

            helper.getView(R.id.rl_leftPart).setVisibility(View.VISIBLE);
            helper.getView(R.id.rl_rightPart).setVisibility(View.GONE);
            left.setText(item.getChat_content());
            if (item.getUser_role() == 1) {
               left.setBackgroundResource(R.mipmap.bg_t_left);
            } else {
               left.setBackgroundResource(R.mipmap.bg_s_left);
            }

            SimpleDraweeView headImage = helper.getView(R.id.leftImg);
            RoundingParams params = RoundingParams.fromCornersRadius(5);
            params.setRoundAsCircle(true);
            headImage.getHierarchy().setRoundingParams(params);
            headImage.setImageURI(Uri.parse(item.getUser_head_url()));
            helper.<TextView>getView(R.id.tv_leftName).setText(item.getUser_name());
        }

        // The time label is hidden for every message, on either side.
        helper.<TextView>getView(R.id.tv_time).setVisibility(View.GONE);

    }

}
