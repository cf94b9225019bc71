/*
 * Defines the contract between the notice screen and its presenter: the presenter reads the
 * context, widgets, adapter and mutable notice list declared here, fills that list and hands it to
 * the adapter, and reports each result through View's BaseView callbacks.
 */
package com.elvivan.venda.notification_homework.notification

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import com.elvivan.venda.api.GetNotificationData
import com.elvivan.venda.base.BaseView

interface NotificationView {
    interface View : BaseView<Presenter> {}
    interface Presenter {
        fun getNoticeListS(user_id: String, class_id: String, page:String)
        fun getNoticeListT(classroom_id: String, class_id: String, page: String)
        fun deleteItem(notice_id: Int)
    }

    val mContext: Context
    val mSwipeRefreshLayout: SwipeRefreshLayout
    val mRecyclerView: RecyclerView
    val mNodataLayout: LinearLayout
    val notificationDataList: ArrayList<GetNotificationData.DataBean>
    val mAdapter: NotificationAdapter
}
