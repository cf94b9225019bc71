/*
 * Binds each group member row: the user's name goes into the name text view, and the head image is
 * loaded with Glide into the icon view using a URL built by the mode set through setHttpType.
 */
package com.elvivan.venda.group.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.R
import com.elvivan.venda.api.GroupMemberInfo
import com.elvivan.venda.util.ip

/**
 * 列表
 */
class GroupMemberAdapter(layoutResId: Int, data: MutableList<GroupMemberInfo>?) :
    BaseQuickAdapter<GroupMemberInfo, BaseViewHolder>(layoutResId, data) {
    /**
     * With "1" the head URL is used as stored. With "2" it is appended to ip after "/index.php" is
     * removed. Any other value, including the initial one, loads no image.
     */
    private var httpType: String = ""
    override fun convert(helper: BaseViewHolder, item: GroupMemberInfo?) {
        val user: GroupMemberInfo.UserBean = item!!.user
        helper.setText(com.elvivan.venda.R.id.tv_memberName, user.name)
        if (httpType == "1") {
            Glide.with(mContext).load(user.user_head_url)
                .into(helper.getView<View>(R.id.icon) as ImageView)
        } else if (httpType == "2") {
            Glide.with(mContext).load(ip.replace("/index.php", "") + user.user_head_url)
                .into(helper.getView<View>(R.id.icon) as ImageView)
        }
    }

    fun setHttpType(httpType: String) {
        this.httpType = httpType
        notifyDataSetChanged()
    }
}
