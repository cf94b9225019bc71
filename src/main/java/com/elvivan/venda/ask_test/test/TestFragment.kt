/*
 * Shows a list of test entries in a RecyclerView and hands data loading to a TestPresenter, which
 * gets this fragment as both of its constructor arguments. Once the view exists, it registers on
 * EventBus, calls progressShow with the loading string and asks the presenter for data. onSuccess
 * and onFail only close that popup. A "test_list_refresh" event empties the shared list and
 * reloads it only when tagged "1". Teardown unregisters from EventBus, clears the presenter's
 * subscriptions and drops pending handler messages.
 */
package com.elvivan.venda.ask_test.test

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout

import com.elvivan.venda.R
import com.elvivan.venda.api.TestListData
import com.elvivan.venda.base.BaseFragment
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.event.NormalEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TestFragment : BaseFragment(), TestView, TestView.View {

    /**
     * Lazy, so the presenter is first built in onViewCreated, after the view exists.
     */
    val mPresenter by lazy { TestPresenter(this, this) }

    /**
     * The same list instance is passed to mAdapter, so clearing it and notifying the adapter
     * empties what is on screen.
     */
    override val mTestDataList: ArrayList<TestListData.DataBean> = arrayListOf()

    /**
     * These lazy lookups go through view, so they only work once onCreateView has returned a
     * layout; reading them earlier would throw.
     */
    override val mRecyclerView: RecyclerView by lazy { view.findViewById<RecyclerView>(R.id.recyclerView) }

    override val mHandler: Handler by lazy { Handler() }

    override val mAdapter: TestAdapter by lazy { TestAdapter(R.layout.item_test, mTestDataList) }

    override val mContext: Context by lazy { context }

    override val mSwipeRefreshLayout: SwipeRefreshLayout by lazy { view.findViewById<SwipeRefreshLayout>(R.id.testSwipeRefreshLayout) }

    override val mNodataLayout: LinearLayout by lazy { view.findViewById<LinearLayout>(R.id.nodataLayout) }

    override fun initFragment() {
    }

    override fun getContentView(): Int {
        return R.layout.fragment_test
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // EventBus 注册
        EventBus.getDefault().register(this)

        progressShow(context, resources.getString(R.string.loading))

        mPresenter.initData()
    }

    override fun onSuccess(operation: BaseOperation, `object`: Any) {
        progressCancel()
    }

    override fun onFail(operation: BaseOperation, message: String) {
        progressCancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun testListRefresh(event: NormalEvent) {
        // Other NormalEvent messages are ignored. Tag "1" reloads the list, and any other tag
        // leaves it empty.
        if ("test_list_refresh" == event.message) {
            mTestDataList.clear()
            mAdapter.notifyDataSetChanged()
            if ("1" == event.tag) {
                mPresenter.initData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // EventBus 注销
        EventBus.getDefault().unregister(this)
        mPresenter.subscriptions.clear()

        mHandler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
    }

}
