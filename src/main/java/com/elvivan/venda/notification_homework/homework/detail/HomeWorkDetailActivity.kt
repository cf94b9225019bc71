/*
 * Shows the detail screen for one homework notice. onCreate reads the school and id from the
 * launching intent, shows a loading dialog and starts HomeWorkDetailPresenter. The views, list and
 * adapter are exposed as HomeWorkDetailView overrides to that presenter, which receives this
 * activity. onSuccess and onFail close the dialog; onFail also shows the message.
 */
package com.elvivan.venda.notification_homework.homework.detail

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
import com.elvivan.venda.notification_homework.notification.detail.NoticeDetailAdapter
import java.util.ArrayList

class HomeWorkDetailActivity : BaseActivity(), HomeWorkDetailView, HomeWorkDetailView.View, View.OnClickListener {
    override lateinit var mHeadView: ViewGroup
    /**
     * Built on first read. That first read is in onCreate after setContentView, so view lookups
     * through this activity find the inflated layout.
     */
    val mPresenter: HomeWorkDetailPresenter by lazy {
        HomeWorkDetailPresenter(this, this)
    }
    /**
     * Each view is looked up once, on first read, so none may be read before setContentView.
     */
    override val mTitle: TextView by lazy{
        findViewById<TextView>(R.id.topTitle)
    }
    override val mLlWarning: LinearLayout by lazy{
        findViewById<LinearLayout>(R.id.ll_warning)
    }
    override val mContext: Context by lazy {
        this
    }

    val mBack: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.back)
    }

    override val mNoticeTitle: TextView by lazy {
        findViewById<TextView>(R.id.notice_title)
    }
    override val mTime: TextView by lazy {
        findViewById<TextView>(R.id.notice_time)
    }

    override val mRecyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerView)
    }
    /**
     * The adapter below is built over this same list instance.
     */
    override val homeWorkInfoList = ArrayList<GetNotificationData.DataBean.FileBean>()

    override val adapter: NoticeDetailAdapter by lazy {
        NoticeDetailAdapter(R.layout.item_noticeinfo, homeWorkInfoList)
    }

    override val mStatus: TextView by lazy {
        findViewById<TextView>(R.id.notice_status)
    }

    override val mNoticeContent: TextView by lazy {
        findViewById<TextView>(R.id.notice_content)
    }

    override var noticeSchool: String = ""
    override var noticeId: String = ""

    /**
     * Only closes the loading dialog opened in onCreate.
     */
    override fun onSuccess(operation: BaseOperation, `object`: Any) {
        progressCancel()
    }

    override fun onFail(operation: BaseOperation, message: String) {

        progressCancel()
        showMessage(message)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_detail)




        val bundle = intent.extras
        // If a key is absent, the Kotlin toString call on the null result stores the text "null",
        // not an empty string.
        noticeSchool = bundle.get("notice_school").toString()
        noticeId = bundle.get("notice_id").toString()
        // Shown before initData so the dialog covers the load; onSuccess or onFail closes it.
        progressShow(this, resources.getString(R.string.loading))
        mPresenter.initData()


        mBack.visibility = View.VISIBLE
        mBack.setOnClickListener(this)


    }

    override fun onClick(v: View?) {
        when (v) {
            // Compares the clicked view with a fresh lookup of the same back view that mBack
            // holds.
            findViewById<LinearLayout>(R.id.back) -> {
                finish()
            }
        }
    }
}
