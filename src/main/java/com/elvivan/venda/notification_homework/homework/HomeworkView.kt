/*
 * Contract for the homework screen. The view exposes its context, row list, adapter and widgets,
 * which the presenter reads and changes directly, and Presenter declares the student list, teacher
 * list and delete calls.
 */
package com.elvivan.venda.notification_homework.homework

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import com.elvivan.venda.api.GetNotificationData
import com.elvivan.venda.base.BaseView

interface HomeworkView {
    val mContext: Context

    /**
     * Shared rows: the presenter appends each loaded page and clears the list before a reload.
     */
    val homeWorkDataList: ArrayList<GetNotificationData.DataBean>

    val mAdapter: HomeWorkAdapter

    val mRecyclerView: RecyclerView

    val mSwipeRefreshLayout: SwipeRefreshLayout

    val mNodataLayout: LinearLayout

    interface View : BaseView<Presenter>

    interface Presenter {
        fun getHomeWorkListS(user_id: String, class_id: String, page: String)
        fun getHomeWorkListT(classroom_id: String, class_id: String, page: String)
        fun deleteItem(notice_id:Int)
    }
}
