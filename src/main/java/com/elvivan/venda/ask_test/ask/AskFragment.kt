/*
 * Shows a swipe-refreshable list of ask items whose loading is handed to AskPresenter, which gets
 * this fragment as both of its arguments. The overridden views, list, adapter and handler are
 * created lazily on first use. onViewCreated shows a progress dialog and starts the first load,
 * and onSuccess and onFail close that dialog. An EventBus refresh event clears the list and may
 * reload it. onDestroyView undoes the event registration and drops pending work.
 */
package com.elvivan.venda.ask_test.ask

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.elvivan.venda.R
import com.elvivan.venda.api.TestListData
import com.elvivan.venda.base.BaseFragment
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.event.NormalEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AskFragment : BaseFragment(), AskView, AskView.View {

    val mPresenter by lazy { AskPresenter(this, this) }

    override val mContext: Context by lazy { context }

    /**
     * view!! throws if first read before the view exists, so the lookups need onViewCreated to
     * have run.
     */
    override val mRecyclerView by lazy { view!!.findViewById(R.id.recyclerView) as RecyclerView }
    /**
     * The adapter wraps this same list, so clearing it and calling notifyDataSetChanged empties
     * the screen.
     */
    override val mAskDataList = arrayListOf<TestListData.DataBean>()
    override val mAdapter  by lazy { AskAdapter(R.layout.item_ask, mAskDataList) }

    override val mSwipeRefreshLayout by lazy {   view!!.findViewById(R.id.homeSwipeRefreshLayout) as SwipeRefreshLayout }

    override val mHandler  by lazy { Handler() }

    override val mNodataLayout by lazy {  view!!.findViewById(R.id.askNodataLayout) as LinearLayout }

    override fun getContentView() = R.layout.fragment_ask

    override fun initFragment() {
    }

    override fun onSuccess(operation: BaseOperation, `object`: Any) {
        progressCancel()
    }

    override fun onFail(operation: BaseOperation, message: String) {
        progressCancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)  //EventBus注册事件
        progressShow(context, resources.getString(R.string.loading))  //设置对话框 提示加载
        mPresenter.initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //在主线程中执行
    fun askListRefresh(event: NormalEvent){
        // Other messages are ignored, and any tag other than "1" leaves the list empty with no
        // reload.
        if ("ask_list_refresh" == event.message){
            mAskDataList.clear()
            mAdapter.notifyDataSetChanged()
            if ("1" == event.tag)
                mPresenter.initData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this) //EventBus取消注册事件
        mPresenter.subscriptions.clear()
        // A null token removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
    }
}
