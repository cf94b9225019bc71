/*
 * Shows a list of notifications, with pull-to-refresh and an empty-state layout, loaded through
 * NotificationPresenter. When the view is created, the fragment registers for EventBus events,
 * shows a loading dialog and asks the presenter to load data. The presenter's onSuccess and onFail
 * callbacks dismiss that dialog, and a failure also shows its message. A "notice_list_refresh"
 * event clears notificationDataList and starts the same load again.
 */
package com.elvivan.venda.notification_homework.notification

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import com.elvivan.venda.R
import com.elvivan.venda.api.GetNotificationData
import com.elvivan.venda.base.BaseFragment
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.event.NormalEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotificationFragment:BaseFragment(), NotificationView, NotificationView.View{
    override val notificationDataList: ArrayList<GetNotificationData.DataBean> = arrayListOf()
    override fun initFragment() {

    }

    override val mContext: Context by lazy {
        context
    }
    /**
     * Each view lookup runs once, on first access, and is then cached. view!! throws if it is read
     * before the fragment's view exists, so these may only be used from onViewCreated onward.
     */
    override val mRecyclerView: RecyclerView by lazy {
        view!!.findViewById<RecyclerView>(R.id.recyclerView)
    }
    override val mSwipeRefreshLayout: SwipeRefreshLayout by lazy {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    }
    override val mNodataLayout: LinearLayout by lazy {
        view!!.findViewById<LinearLayout>(R.id.notificationNodataLayout)
    }
    val mPresenter: NotificationPresenter by lazy {
        NotificationPresenter(this, this)
    }
    override val mAdapter : NotificationAdapter by lazy {
        NotificationAdapter(R.layout.item_notification, notificationDataList)
    }
    override fun getContentView(): Int = R.layout.fragment_notification

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is registered here and unregistered in onDestroyView, so refresh events are only
        // delivered while the view exists.
        EventBus.getDefault().register(this)
        progressShow(context, resources.getString(R.string.loading))
        mPresenter.initData()
    }
    /**
     * The loading dialog shown at creation or on a refresh is dismissed on either outcome. The
     * result object is not used here.
     */
    override fun onSuccess(operation: BaseOperation, `object`: Any) {
        progressCancel()
    }


    override fun onFail(operation: BaseOperation, message: String) {
        progressCancel()
        showMessage(message)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun noticeListRefresh(event: NormalEvent) {
        // Events with any other message are ignored.
        if ("notice_list_refresh" == event.message) {
            // The list given to the adapter is emptied before the reload, so the new load starts
            // from an empty list.
            notificationDataList.clear()
            // tag "1" asks for the loading dialog while the list reloads
            if ("1" == event.tag) {
                progressShow(context, resources.getString(R.string.loading))
            }
            mPresenter.initData()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

}
