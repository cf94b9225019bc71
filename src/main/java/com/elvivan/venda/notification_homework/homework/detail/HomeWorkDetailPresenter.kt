/*
 * Loads one homework notice and shows it on the detail screen. initData sets up the list and its
 * header, then picks the student or teacher request from identity. Each request fills the header
 * widgets held by mView from the first data entry and appends that entry's files to
 * homeWorkInfoList. It reports the outcome through the View callbacks. Only after a student load
 * succeeds does it call studentSee, which posts an EventBus event.
 */
package com.elvivan.venda.notification_homework.homework.detail

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvivan.commonlibs.util.util.LogUtil
import com.elvivan.venda.R
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.event.NormalEvent
import com.elvivan.venda.http.RetrofitProvider
import com.elvivan.venda.util.classId
import com.elvivan.venda.util.classRoomId
import com.elvivan.venda.util.identity
import com.elvivan.venda.util.userId
import org.greenrobot.eventbus.EventBus

class HomeWorkDetailPresenter(private val mView: HomeWorkDetailView, val view: HomeWorkDetailView.View) : HomeWorkDetailView.Presenter {

 /**
  * The header is inflated with the RecyclerView's parent but attachToRoot false, so it gets that
  * parent's layout params without being added to it; the adapter then shows it as a header. Only
  * an identity equal to "student" takes the student path; any other value takes the teacher path.
  */
 fun initData() {

  mView.mTitle.text = mView.mContext.resources.getText(R.string.homework_detail)
  mView.mRecyclerView.setLayoutManager(LinearLayoutManager(mView.mContext, LinearLayoutManager.VERTICAL, false))
  mView.mHeadView = LayoutInflater.from(mView.mContext).inflate(R.layout.layout_head_notice_info, mView.mRecyclerView.parent
          as ViewGroup, false) as ViewGroup
  mView.mRecyclerView.adapter = mView.adapter
  mView.adapter.addHeaderView(mView.mHeadView)
  if ("student" == identity) {
   getHomeWorkInfoS(mView.noticeId, userId, classId)
  } else {
   getHomeWorkInfoT(mView.noticeSchool,mView.noticeId, classRoomId, classId)
  }
 }

 override fun getHomeWorkInfoS(notice_id: String, user_id: String, class_id: String) {
  // Subscribing starts the request. Both callbacks report under GET_HOMEWORKINFO, so the view can
  // tell this result apart from STUDENT_SEE.
  val observable = RetrofitProvider.getInstance().getNoticeInfoS("2", notice_id, user_id, class_id)
          .compose(RetrofitProvider.applyScheduler())
  observable.subscribe({ noticeInfoS ->
   if (noticeInfoS.code == 0) {     //获取成功
    LogUtil.e("noticeinfosize----")
    // Expects data to hold at least one entry; only the first entry is shown.
    val dataBean = noticeInfoS.data.get(0)
    mView.mNoticeTitle.setText(dataBean.notice_title)
    mView.mTime.setText(dataBean.create_time)
    if ("student" == identity) {
     mView.mStatus.visibility = View.VISIBLE
     if (dataBean.notice_type == 1) {     //是否查看   1未读，其他已读
      mView.mStatus.text = "未读"
      mView.mStatus.setTextColor(Color.parseColor("#F63E1D"))
     } else {
      mView.mStatus.text = "已读"
      mView.mStatus.setTextColor(Color.parseColor("#ababab"))
     }
    } else {
     mView.mStatus.visibility = View.GONE
    }
    mView.mNoticeContent.setText(dataBean.notice_content)
    if (dataBean.file.size != 0) {                        //附件列表
     mView.mLlWarning.visibility = View.VISIBLE
    } else {
     mView.mLlWarning.visibility = View.GONE
    }
    // Files are appended to the existing list rather than replacing it, and notifyDataSetChanged
    // then redraws every row.
    mView.homeWorkInfoList.addAll(dataBean.file)
    mView.adapter.notifyDataSetChanged()
    // The read mark is sent only after the detail came back with code 0, and before onSuccess
    // reports the detail.
    studentSee(mView.noticeId, userId)               //学生已读
    view.onSuccess(BaseOperation.GET_HOMEWORKINFO, noticeInfoS)
   } else {
    view.onFail(BaseOperation.GET_HOMEWORKINFO, noticeInfoS.msg)
   }
  }, { e: Throwable? ->
   view.onFail(BaseOperation.GET_HOMEWORKINFO, e!!.localizedMessage)
  })
 }

 //学生查阅作业
 override fun studentSee(notice_id: String, user_id: String) {
  val observable = RetrofitProvider.getInstance().studentSee(notice_id, user_id).compose(RetrofitProvider.applyScheduler())
  observable.subscribe({ commentData ->
   if (commentData.code == 0) {
    // Other EventBus subscribers learn of the read state through this event; the view is told
    // afterwards through STUDENT_SEE.
    EventBus.getDefault().post(NormalEvent("get_spot_state"))
    view.onSuccess(BaseOperation.STUDENT_SEE, commentData)
    LogUtil.e("---已读-home--")
   } else {
    view.onFail(BaseOperation.STUDENT_SEE, commentData.msg)
    LogUtil.e("---已读shibai--home---")
   }
  }, { e: Throwable? ->
   view.onFail(BaseOperation.STUDENT_SEE, e!!.localizedMessage)
  })
 }

 //老师端查看作业详情
 override fun getHomeWorkInfoT(notice_school: String,notice_id: String, classroom_id: String, class_id: String) {
  // This follows the same flow as the student request but adds notice_school and classroom_id. The
  // status is always hidden and no read mark is sent.
  val observable = RetrofitProvider.getInstance().getNoticeInfoT(notice_school,notice_id, "2", classroom_id, class_id)
          .compose(RetrofitProvider.applyScheduler())
  observable.subscribe({ baseData ->
   if (baseData.code == 0) {
    // Here too only the first entry of data is used.
    val dataBean = baseData.data.get(0)
    mView.mNoticeTitle.setText(dataBean.notice_title)
    mView.mTime.setText(dataBean.create_time)
    mView.mStatus.visibility = View.GONE
    mView.mNoticeContent.setText(dataBean.notice_content)
    if (dataBean.file.size != 0) {
     mView.mLlWarning.visibility = View.VISIBLE
    } else {
     mView.mLlWarning.visibility = View.GONE
    }
    mView.homeWorkInfoList.addAll(dataBean.file)
    mView.adapter.notifyDataSetChanged()
    view.onSuccess(BaseOperation.GET_HOMEWORKINFO, baseData)
   } else {
    view.onFail(BaseOperation.GET_HOMEWORKINFO, baseData.msg)
   }
  }, { e: Throwable? ->
   view.onFail(BaseOperation.GET_HOMEWORKINFO, e!!.localizedMessage)
  })
 }
}
