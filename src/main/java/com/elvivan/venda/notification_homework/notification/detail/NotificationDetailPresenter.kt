/*
 * Loads one notification's details from the server and fills the detail screen with them, taking
 * the student or the teacher request depending on the logged-in identity. initData prepares the
 * list and its header, then starts one of the two requests. Each request copies the first returned
 * entry into the widgets and the file list exposed by NotificationDetailView, then reports success
 * or failure to the second view. For a student, a successful load also calls studentSee, which
 * marks the notice as seen and broadcasts an event.
 */
package com.elvivan.venda.notification_homework.notification.detail

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.elvivan.commonlibs.util.util.LogUtil
import com.elvivan.venda.R
import com.elvivan.venda.api.CommentData
import com.elvivan.venda.api.GetNotificationData
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.event.NormalEvent
import com.elvivan.venda.http.RetrofitProvider
import com.elvivan.venda.util.identity
import com.elvivan.venda.util.userId
import com.elvivan.venda.util.classId
import com.elvivan.venda.util.classRoomId

import org.greenrobot.eventbus.EventBus

/**
 * mView supplies the widgets and the data the results are written into, while view only receives
 * the onSuccess and onFail callbacks.
 */
class NotificationDetailPresenter(private val mView: NotificationDetailView, val view: NotificationDetailView.View)
    : NotificationDetailView.Presenter {

    /**
     * Runs after the student's notice details have been shown, so the read status on screen is the
     * one from before this call.
     */
    override fun studentSee(notice_id: String, user_id: String) {
        LogUtil.e("---studentSee---")
        RetrofitProvider.getInstance()
                .studentSee(notice_id, user_id)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe({ t ->
                    if (t.code == 0) {
                        // Posted only when the server returns code 0, so subscribers are told to
                        // refresh their seen state only after the change took effect.
                        EventBus.getDefault().post(NormalEvent("get_spot_state"))
                        view.onSuccess(BaseOperation.STUDENT_SEE, t)
                    } else {
                        // Both a non-zero code and a transport error end in onFail with the same
                        // operation tag, so callers cannot tell the two apart by the tag.
                        view!!.onFail(BaseOperation.STUDENT_SEE, t.msg)
                    }
                }, { t ->
                    view!!.onFail(BaseOperation.STUDENT_SEE, t.localizedMessage)
                    LogUtil.e(t.localizedMessage)
                })
    }

    /**
     * Must run before either request returns, because both responses write into the header widgets
     * and the adapter set up here.
     */
    fun initData() {
        mView.mTitle.text = mView.mContext.resources.getText(R.string.notification_detail)

        mView.mRecyclerView
                .setLayoutManager(LinearLayoutManager(mView.mContext, LinearLayoutManager.VERTICAL, false))
        // Inflated against the list's parent for layout params but not attached there, because the
        // adapter adds it as its header on the next lines.
        mView.mHeadView = LayoutInflater.from(mView.mContext).inflate(R.layout.layout_head_notice_info, mView.mRecyclerView.parent as ViewGroup, false) as ViewGroup
        mView.mRecyclerView.setAdapter(mView.adapter)
        mView.adapter.addHeaderView(mView.mHeadView)
        // Only the exact identity "student" takes the student request; any other value, including
        // empty, takes the teacher request.
        if ("student" == identity) {
            getNoticeInfoS(mView.noticeId, userId, classId)
        } else {
            getNoticeInfoT(mView.noticeSchool, mView.noticeId, classRoomId, classId)
        }
    }

    override fun getNoticeInfoS(notice_id: String, user_id: String, class_id: String) {
        RetrofitProvider.getInstance()
                .getNoticeInfoS("1", notice_id, user_id, class_id)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe({ t ->
                    if (t.code == 0) {
                        // Only the first entry of data is shown.
                        var dataBean = t.data.get(0)
                        mView.mNoticeTitle.text = dataBean.notice_title
                        mView.mTime.text = dataBean.create_time
                        // Checked again here because this public method can be called for either
                        // identity, not only from initData.
                        if ("student" == identity) {
                            mView.mStatus.visibility = View.VISIBLE
                            mView.mStatus.text = dataBean.is_see
                            // Exact text match picks the red-orange color; any other value,
                            // including empty, is shown in grey.
                            if (dataBean.is_see == "未读") {
                                mView.mStatus.setTextColor(Color.parseColor("#F63E1D"))
                            } else {
                                mView.mStatus.setTextColor(Color.parseColor("#ababab"))
                            }
                            studentSee(mView.noticeId, userId)
                        } else {
                            mView.mStatus.visibility = View.GONE
                        }
                        mView.mNoticeContent.text = dataBean.notice_content
                        // Appends without clearing, so loading twice on the same screen lists the
                        // files twice.
                        mView.noticeInfoList.addAll(dataBean.file)
                        mView.adapter.notifyDataSetChanged()
                        view.onSuccess(BaseOperation.GET_NOTICEINFO, t)
                    } else {
                        view.onFail(BaseOperation.GET_NOTICEINFO, t.msg)
                    }
                }, { t ->
                    view!!.onFail(BaseOperation.GET_NOTICEINFO, t.localizedMessage)
                })
    }

    /**
     * The teacher request also sends the notice's school and the classroom id, and it fills the
     * same widgets as getNoticeInfoS.
     */
    override fun getNoticeInfoT(notice_school: String, notice_id: String, classroom_id: String, class_id: String) {
        RetrofitProvider.getInstance()
                .getNoticeInfoT(notice_school, notice_id, "1", classroom_id, class_id)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe({ t ->
                    if (t.code == 0) {
                        var dataBean = t.data.get(0)

                        mView.mNoticeTitle.text = dataBean.notice_title
                        mView.mTime.text = dataBean.create_time
                        // Teachers never see a read status, so the label is hidden whatever the
                        // response holds.
                        mView.mStatus.visibility = View.GONE
                        mView.mNoticeContent.setText(dataBean.notice_content)
                        mView.noticeInfoList.addAll(dataBean.file)
                        mView.adapter.notifyDataSetChanged()
                        view.onSuccess(BaseOperation.GET_NOTICEINFO, t)
                    } else {
                        view.onFail(BaseOperation.GET_NOTICEINFO, t.msg)
                    }
                }, { t ->
                    view!!.onFail(BaseOperation.GET_NOTICEINFO, t.localizedMessage)
                })
    }

}
