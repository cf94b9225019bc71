/*
 * Pairs the group member screen with its presenter. View exposes the widgets, adapter and backing
 * list that the presenter drives directly, and Presenter declares the paged member request.
 */
package com.elvivan.venda.group

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.elvivan.venda.api.GroupMemberInfo
import com.elvivan.venda.base.BaseView
import com.elvivan.venda.group.adapter.GroupMemberAdapter

/**
 * 班级成员
 */
interface GroupMemberView {

    interface View : BaseView<Presenter> {
        val mTopTitle: TextView
        val mAdapter: GroupMemberAdapter
        val mContext: Context
        /**
         * The presenter clears and refills this list in place, and the adapter holds the same
         * instance, so it must not be replaced.
         */
        val mGroupMemberInfoList: MutableList<GroupMemberInfo>
        val mRecyclerView: RecyclerView
        val mSwipeRefreshLayout: SwipeRefreshLayout
    }

    interface Presenter {
        fun getclassuserlist(class_id: String?, page: String?, limit: String?)
    }

}
