/*
 * Loads the class member list page by page into the view's list. initData sets up the recycler and
 * adapter, requests page one, and registers load-more and pull-to-refresh listeners. Each listener
 * sets page and mRequestType before calling getclassuserlist. The response handler reads
 * mRequestType to choose between replacing and appending. It recomputes totalPage from the server
 * count and reports to the view as GROUP_MEMBER.
 */
package com.elvivan.venda.group

import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.http.Constant
import com.elvivan.venda.http.RetrofitProvider
import com.elvivan.venda.util.classId
import com.elvivan.venda.util.http_type

class GroupMemberPresenter(val mView: GroupMemberView.View) : GroupMemberView.Presenter {
    /**
     * The listeners set this before every request, and the response handler reads it to decide
     * between clearing the list and appending to it.
     */
    private var mRequestType = Constant.TYPE_REFRESH//1：代表下拉刷新，2：代表更多加载
    private var page = 1;
    private var httpType: String? = ""
    /**
     * totalPage stays 0 until the first success. A load-more before then finds page 1 < 0 false
     * and ends loading at once.
     */
    private var totalPage: Int = 0
    private var lastPage: Int = 0//最后一页的条数
    private var count: Int = 0

    fun initData() {
        httpType = http_type
        mView.mRecyclerView.layoutManager = LinearLayoutManager(mView.mContext, LinearLayoutManager.VERTICAL, false)
        mView.mRecyclerView.adapter = mView.mAdapter
        // The !! throws if http_type is null.
        mView.mAdapter.setHttpType(httpType!!)
        getclassuserlist(classId, page.toString(), Constant.LIMIT)
        mView.mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Load-more asks for another page only while pages remain. For example, with totalPage
            // 3 and page 3 it ends loading instead.
            if (page < totalPage) {
                page += 1
                mRequestType = Constant.TYPE_LOAD_MORE;
                getclassuserlist(classId, page.toString(), Constant.LIMIT)
            } else {
                mView.mAdapter.loadMoreEnd()
            }

        }, mView.mRecyclerView)
        mView.mSwipeRefreshLayout.setOnRefreshListener {
            page = 1
            mRequestType = Constant.TYPE_REFRESH
            // The list is emptied and redrawn right away, so old rows are gone before page one
            // returns.
            mView.mGroupMemberInfoList.clear()
            mView.mAdapter.notifyDataSetChanged()
            getclassuserlist(classId, page.toString(), Constant.LIMIT)
            // The spinner is switched off as soon as getclassuserlist returns, whatever the
            // outcome of the request.
            mView.mSwipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * The page parameter shadows the field, so this method never changes the field page.
     */
    override fun getclassuserlist(class_id: String?, page: String?, limit: String?) {
        RetrofitProvider.getInstance().getclassuserlist(class_id, page, limit).compose(RetrofitProvider.applyScheduler())!!
                .subscribe({ response ->
                    if (response.code == 0) {
                        count = response.count
                        // The page count assumes 10 rows per page, which is separate from the
                        // Constant.LIMIT sent with requests. For example, count 25 gives 2 full
                        // pages plus a remainder of 5, so 3 pages, while count 20 gives 2.
                        totalPage = count / 10
                        lastPage = count % 10
                        if (lastPage > 0) {
                            totalPage += 1
                        } else if (lastPage == 0) {
                            totalPage = totalPage
                        }
                        // A refresh or the first load replaces the list, and a load-more appends
                        // to it.
                        if (mRequestType != Constant.TYPE_LOAD_MORE) {
                            mView.mGroupMemberInfoList.clear()
                        }
                        mView.mGroupMemberInfoList.addAll(response.data)
                        // setNewData also ends the load-more, so the next page is asked for only
                        // once this one is in.
                        mView.mAdapter.setNewData(mView.mGroupMemberInfoList)
                        // The title shows the server's total count, not the number of rows loaded
                        // so far.
                        mView.mTopTitle.setText("班级群成员(" + response.count + ")人")
                        mView.mAdapter.notifyDataSetChanged()
                        mView.onSuccess(BaseOperation.GROUP_MEMBER, response)
                    } else {
                        loadMoreFailed()
                        mView.onFail(BaseOperation.GROUP_MEMBER, response.msg)
                    }
                }, { e ->
                    loadMoreFailed()
                    mView.onFail(BaseOperation.GROUP_MEMBER, e.localizedMessage)
                })
    }

    /** A failed load-more gives its page back and lets the next load-more ask for it again. */
    private fun loadMoreFailed() {
        // Only a failed load-more rolls page back. A failed refresh keeps page at 1 and leaves the
        // list empty.
        if (mRequestType == Constant.TYPE_LOAD_MORE) {
            page -= 1
            mView.mAdapter.loadMoreComplete()
        }
    }

}
