/*
 * Shows the detail of one notice. onCreate reads the school and id extras, shows a loading dialog
 * and calls the presenter's initData, passing this activity as both view and context. Views are
 * looked up lazily on first access, so none may be touched before setContentView. onSuccess and
 * onFail both cancel the dialog; success posts a refresh event for the notice list, and failure
 * shows the message.
 */
package com.elvivan.venda.notification_homework.notification.detail

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.elvivan.venda.R
import com.elvivan.venda.api.GetNotificationData
import com.elvivan.venda.base.BaseActivity
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.event.NormalEvent

import org.greenrobot.eventbus.EventBus

class NotificationDetailActivity : BaseActivity(), NotificationDetailView, NotificationDetailView.View,
        View.OnClickListener {
    override lateinit var mHeadView : ViewGroup
    val mPresenter : NotificationDetailPresenter by lazy { NotificationDetailPresenter(this,this) }
    val mBack : LinearLayout by lazy { findViewById<LinearLayout>(R.id.back) }
    override val mContext : Context by lazy { this }
    override val mTitle : TextView by lazy { findViewById<TextView>(R.id.topTitle) }
    override val mNoticeTitle : TextView by lazy { findViewById<TextView>(R.id.notice_title) }
    override val mTime : TextView by lazy { findViewById<TextView>(R.id.notice_time) }
    override val mRecyclerView : RecyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    override val mStatus : TextView by lazy { findViewById<TextView>(R.id.notice_status) }
    override val mNoticeContent : TextView by lazy { findViewById<TextView>(R.id.notice_content) }
    override val noticeInfoList : ArrayList<GetNotificationData.DataBean.FileBean> = arrayListOf()
    /**
     * The adapter is built over noticeInfoList with the item_noticeinfo row layout.
     */
    override val adapter : NoticeDetailAdapter by lazy { NoticeDetailAdapter(R.layout.item_noticeinfo,noticeInfoList) }
    override var noticeSchool = ""
    override var noticeId = ""

    override fun onFail(operation: BaseOperation, message: String) {
        progressCancel()
        showMessage(message)
    }

    override fun onSuccess(operation: BaseOperation, `object`: Any) {
        progressCancel()
        // Posts an EventBus event keyed "notice_list_refresh" so any subscriber can reload the
        // notice list.
        EventBus.getDefault().post(NormalEvent("notice_list_refresh","0"))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_detail)
        // The !! throws if the activity was started without extras.
        val bundle = intent.extras!!
        // If a key is absent, toString on the null value stores the text "null" rather than an
        // empty string.
        noticeSchool = bundle["notice_school"].toString()
        noticeId = bundle["notice_id"].toString()
        // The dialog opened here stays up until onSuccess or onFail cancels it.
        progressShow(this,resources.getString(R.string.loading))
        mPresenter.initData()
        mBack.visibility = View.VISIBLE
        mBack.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v) {
            // Compares the clicked view with the back view, which is the same view mBack holds.
            findViewById<LinearLayout>(R.id.back) -> {
                finish()
            }
        }
    }

}
