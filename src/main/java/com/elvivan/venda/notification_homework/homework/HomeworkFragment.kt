/*
 * Shows the homework list screen. Once the view exists, it registers on the default EventBus,
 * shows a loading dialog and asks HomeworkPresenter to load data. The presenter's onSuccess and
 * onFail callbacks only dismiss that dialog. A refresh event empties the shared list and loads it
 * again.
 */
package com.elvivan.venda.notification_homework.homework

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

/**
 * 作业
 */
class HomeworkFragment : BaseFragment(), HomeworkView, HomeworkView.View {
    /**
     * Neither callback reads operation, message or the result; both only close the progress dialog
     * that onViewCreated or the refresh handler opened.
     */
    override fun onFail(operation: BaseOperation, message: String) {
        progressCancel()
    }

    override fun onSuccess(operation: BaseOperation, `object`: Any) {
        progressCancel()
    }

    /**
     * This same list instance is handed to HomeWorkAdapter, so clearing it in the refresh handler
     * empties the list the adapter was built with.
     */
    override val homeWorkDataList = ArrayList<GetNotificationData.DataBean>()
    override fun getContentView(): Int = R.layout.fragment_home_work

    override val mContext: Context by lazy { context }
    /**
     * These lazy lookups read the fragment's view, so they must first be touched only after the
     * view has been created.
     */
    override val mSwipeRefreshLayout: SwipeRefreshLayout by lazy { view.findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout }
    override val mNodataLayout: LinearLayout by lazy { view.findViewById(R.id.homeworkNodataLayout) as LinearLayout }
    override val mRecyclerView: RecyclerView by lazy { view.findViewById(R.id.recyclerView) as RecyclerView }
    override val mAdapter: HomeWorkAdapter by lazy { HomeWorkAdapter(R.layout.item_home_work, homeWorkDataList) }


    /**
     * The fragment is passed for both constructor arguments, since it implements both HomeworkView
     * and HomeworkView.View.
     */
    val mPresenter: HomeworkPresenter by lazy { HomeworkPresenter(this, this) }


    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This registration pairs with the unregister in onDestroyView, so refresh events reach
        // this fragment only while its view exists.
        EventBus.getDefault().register(this)
        progressShow(context, resources.getString(R.string.loading))
        mPresenter.initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /** 初始化 */
    override fun initFragment() {
    }


    /*   作业列表刷新事件    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homeworkListRefresh(event: NormalEvent) {
        // Only the "homework_list_refresh" message is handled, and other messages are ignored. A
        // tag of "1" also shows the loading dialog, while any other tag reloads without it.
        if ("homework_list_refresh" == event.getMessage()) {
            if ("1".equals(event.getTag())) {
                progressShow(context, resources.getString(R.string.loading))
            }
            homeWorkDataList.clear()//清空数据
            mPresenter.initData()//刷新数据
        }
    }


}
