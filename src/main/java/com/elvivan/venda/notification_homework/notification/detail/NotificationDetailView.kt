/*
 * Declares the contract between the notification detail screen and its presenter. The outer
 * interface exposes the ids, widgets, context, adapter and file list that the presenter reads and
 * writes. View receives the presenter's result callbacks, and Presenter declares the three server
 * requests.
 */
package com.elvivan.venda.notification_homework.notification.detail

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView

import com.elvivan.venda.api.GetNotificationData
import com.elvivan.venda.base.BaseView

import java.util.ArrayList

interface NotificationDetailView {

    var noticeId: String
    var noticeSchool: String
    var mHeadView: ViewGroup
    val adapter: NoticeDetailAdapter
    /**
     * The presenter fills this list by appending, and the adapter shows the change only after
     * notifyDataSetChanged.
     */
    val noticeInfoList: ArrayList<GetNotificationData.DataBean.FileBean>
    val mTitle: TextView
    val mRecyclerView: RecyclerView
    val mNoticeTitle: TextView
    val mTime: TextView
    val mStatus: TextView
    val mNoticeContent: TextView
    val mContext: Context

    interface View : BaseView<Presenter>

    interface Presenter {
        fun getNoticeInfoS(notice_id: String, user_id: String, class_id: String)

        fun getNoticeInfoT(notice_school: String, notice_id: String, classroom_id: String, class_id: String)

        fun studentSee(notice_id: String, user_id: String)
    }
}
