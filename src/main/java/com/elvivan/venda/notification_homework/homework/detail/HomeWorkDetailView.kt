/*
 * Defines the contract between the homework detail screen and its presenter. The outer interface
 * exposes the widgets, adapter, attachment list and ids that the presenter writes into. Presenter
 * declares the three requests, and View is the BaseView that receives onSuccess and onFail.
 */
package com.elvivan.venda.notification_homework.homework.detail

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.elvivan.venda.api.GetNotificationData
import com.elvivan.venda.base.BaseView
import com.elvivan.venda.notification_homework.notification.detail.NoticeDetailAdapter

interface HomeWorkDetailView{

 val mContext:Context

 val mTitle: TextView
 /**
  * Declared var because the presenter assigns the inflated header in initData.
  */
 var mHeadView: ViewGroup
 val mRecyclerView: RecyclerView
 val mNoticeTitle: TextView
 val mTime: TextView
 val mStatus: TextView
 val mNoticeContent: TextView
 val mLlWarning: LinearLayout
 val adapter: NoticeDetailAdapter
 /**
  * The presenter appends each loaded file here and then calls notifyDataSetChanged on adapter.
  */
 val homeWorkInfoList:ArrayList<GetNotificationData.DataBean.FileBean>
 var noticeId:String        //公告id
 /**
  * Only the teacher request uses it, as its first argument.
  */
 var noticeSchool:String
 interface Presenter {
 fun getHomeWorkInfoS(notice_id:String, user_id:String, class_id:String)

 fun studentSee(notice_id:String, user_id:String)

 fun getHomeWorkInfoT(notice_school:String,notice_id:String, classroom_id:String, class_id:String)

 }

 interface View : BaseView<Presenter>
}
