/*
 * Drives a notice list screen: it wires up the recycler view, adapter and swipe-refresh that mView
 * exposes, fetches notices page by page through RetrofitProvider, and lets teachers delete a
 * notice with a long-press. The shared identity value picks the endpoint: "student" uses
 * getNoticeListS with userId, and every other value uses getNoticeListT with classRoomId. Each
 * reply is merged into mView.notificationDataList, which is the list the adapter displays, while
 * the page field tracks which page to ask for next. initData must run first, because it installs
 * every listener and sends the first request.
 */
package com.elvivan.venda.notification_homework.notification

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.elvivan.venda.api.CommonListData
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.http.RetrofitProvider
import com.elvivan.venda.notification_homework.notification.detail.NotificationDetailActivity
import com.elvivan.venda.util.classId
import com.elvivan.venda.util.classRoomId
import com.elvivan.venda.util.identity
import com.elvivan.venda.util.userId
import com.elvivan.venda.util.dialog.CommonListDialog

/**
 * mView supplies the widgets, adapter and shared list, and view receives the onSuccess and onFail
 * callbacks for each operation.
 */
class NotificationPresenter(mView: NotificationView, view: NotificationView.View) : NotificationView.Presenter {

    val mView: NotificationView
    val view: NotificationView.View
    /**
     * The page number starts at 1. Load-more advances it before requesting, a failed later page
     * steps it back, and both refresh and a successful delete reset it to 1.
     */
    private var page: Int = 1
    /**
     * This matches the "10" sent as the page size, so a reply with fewer items means the last
     * page: for example, 7 items is less than 10, so loadMoreEnd is called.
     */
    private var pageSize = 10
    /**
     * These are the long-press dialog's options; its only entry has the value "1".
     */
    val commonListData = ArrayList<CommonListData>()

    init {
        this.mView = mView
        this.view = view
    }

    fun initData() {
        page = 1
        // The list is cleared first so that calling initData again does not add the delete option
        // twice.
        commonListData.clear()
        commonListData.add(CommonListData("1", "删除通知"))
        mView.mRecyclerView.layoutManager = LinearLayoutManager(mView.mContext, LinearLayoutManager.VERTICAL, false)
        mView.mRecyclerView.adapter = mView.mAdapter
        // Long-press deletion is wired only for the teacher identity; students get item clicks
        // alone.
        if ("teacher".equals(identity)) {
            mView.mAdapter.setOnItemLongClickListener { _, _, position ->
                val commonListDialog = CommonListDialog(mView.mContext, commonListData, "选择要进行的操作")
                commonListDialog.show()
                commonListDialog.setOnClickBottomListener(object : CommonListDialog.OnClickItemListener {
                    override fun onPositiveClick(curPosition: Int, name: String, value: String) {
                        // delete the notice that was long-clicked, not the dialog option's index
                        deleteItem(mView.notificationDataList[position].notice_id)
                    }
                })
                // The lambda returns true to report the long-press as handled.
                true
            }
        }

        mView.mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(mView.mContext, NotificationDetailActivity::class.java)
            val bundle = Bundle()
            // The detail screen receives notice_school as an Int and notice_id as a String.
            bundle.putInt("notice_school", mView.notificationDataList[position].notice_school)
            bundle.putString("notice_id", mView.notificationDataList[position].notice_id.toString())
            intent.putExtras(bundle)
            mView.mContext.startActivity(intent)
        }

        if ("student".equals(identity)) {
            // This is the first request, made with page 1.
            getNoticeListS(userId, classId, page.toString())
        } else {
            getNoticeListT(classRoomId, classId, page.toString())
        }

        mView.mAdapter.setOnLoadMoreListener({
            // The page is advanced before the request; the error handlers step it back if the
            // request fails.
            page = page + 1
            if ("student".equals(identity)) {
                getNoticeListS(userId, classId, page.toString())
            } else {
                getNoticeListT(classRoomId, classId, page.toString())
            }
        }, mView.mRecyclerView)

        mView.mSwipeRefreshLayout.setOnRefreshListener {
            page = 1
            // Emptied at once; the reply for page 1 replaces the list.
            mView.notificationDataList.clear()
            if ("student".equals(identity)) {
                getNoticeListS(userId, classId, page.toString())
            } else {
                getNoticeListT(classRoomId, classId, page.toString())
            }
        }
    }

    override fun getNoticeListS(user_id: String, class_id: String, page: String) {
        // Page size and the leading "1" go out as fixed strings, and the student request also
        // carries classRoomId.
        val observable = RetrofitProvider.getInstance().getNoticeListS("1", user_id, class_id, classRoomId, page, "10").compose(RetrofitProvider.applyScheduler())
        observable.subscribe({
            // The refresh spinner stops on any reply, including one with a non-zero code.
            mView.mSwipeRefreshLayout.isRefreshing = false
            if (it.code == 0) {
                // Each later page is appended to the shared list, which is then handed back to the
                // adapter; page 1 replaces it, as two reloads may be on their way at once.
                if (page.equals("1")) mView.notificationDataList.clear()
                if (it.data.isNotEmpty()) {
                    mView.notificationDataList.addAll(it.data)
                    mView.mAdapter.setNewData(mView.notificationDataList)
                    if (it.data.size < pageSize) {
                        mView.mAdapter.loadMoreEnd()
                    } else {
                        mView.mAdapter.loadMoreComplete()
                    }
                } else {
                    // An empty page 1 does not end load-more here; the no-data layout below covers
                    // that case.
                    if (!page.equals("1")) {
                        mView.mAdapter.loadMoreEnd()
                    }
                }

                // The no-data layout is shown only when the merged list is still empty after this
                // reply.
                if (mView.notificationDataList.size == 0) {
                    mView.mNodataLayout.visibility = View.VISIBLE
                } else {
                    mView.mNodataLayout.visibility = View.GONE
                }

                mView.mAdapter.notifyDataSetChanged()
                view.onSuccess(BaseOperation.GET_NOTICELIST, it)
            } else {
                view.onFail(BaseOperation.GET_NOTICELIST, it.msg)
            }
        }, {
            // A failed request stops both indicators; a failed later page is asked for again by
            // the next load-more.
            mView.mSwipeRefreshLayout.isRefreshing = false
            if (!page.equals("1")) {
                // this.page is the field; the bare page in this method is the String parameter,
                // which shadows it.
                this.page--
                mView.mAdapter.loadMoreFail()
            }
            view.onFail(BaseOperation.GET_NOTICELIST, it.localizedMessage)
        })
    }

    override fun getNoticeListT(classroom_id: String, class_id: String, page: String) {
        // This mirrors getNoticeListS, but it sends classroom_id and no user id.
        val observable = RetrofitProvider.getInstance().getNoticeListT("1", classroom_id, class_id, page, "10").compose(RetrofitProvider.applyScheduler())
        observable.subscribe({
            mView.mSwipeRefreshLayout.isRefreshing = false
            if (it.code == 0) {
                // Page 1 replaces the list rather than appending to it, the same as for students.
                if (page.equals("1")) mView.notificationDataList.clear()
                if (it.data.isNotEmpty()) {
                    mView.notificationDataList.addAll(it.data)
                    mView.mAdapter.setNewData(mView.notificationDataList)
                    if (it.data.size < pageSize) {
                        mView.mAdapter.loadMoreEnd()
                    } else {
                        mView.mAdapter.loadMoreComplete()
                    }
                } else {
                    if (!page.equals("1")) {
                        mView.mAdapter.loadMoreEnd()
                    }
                }

                if (mView.notificationDataList.size == 0) {
                    mView.mNodataLayout.visibility = View.VISIBLE
                } else {
                    mView.mNodataLayout.visibility = View.GONE
                }

                mView.mAdapter.notifyDataSetChanged()
                view.onSuccess(BaseOperation.GET_NOTICELIST, it)
            } else {
                view.onFail(BaseOperation.GET_NOTICELIST, it.msg)
            }
        }, {
            // A failed request stops both indicators; a failed later page is asked for again by
            // the next load-more.
            mView.mSwipeRefreshLayout.isRefreshing = false
            if (!page.equals("1")) {
                this.page--
                mView.mAdapter.loadMoreFail()
            }
            view.onFail(BaseOperation.GET_NOTICELIST, it.localizedMessage)
        })
    }

    /**
     * After a successful delete, the presenter reloads from page 1 so that the removed notice
     * drops out of the list.
     */
    override fun deleteItem(notice_id: Int) {
        val observable = RetrofitProvider.getInstance().deleteNotice(notice_id.toString()).compose(RetrofitProvider.applyScheduler())
        observable.subscribe({
            if (it.code == 0) {
                page = 1
                mView.notificationDataList.clear()
                // The reload always uses the teacher endpoint, because only the teacher branch
                // offers deletion.
                getNoticeListT(classRoomId, classId, page.toString())
                view.onSuccess(BaseOperation.DELETE_NOTICE, it)
            } else {
                view.onFail(BaseOperation.DELETE_NOTICE, it.msg)
            }
        }, {
            view.onFail(BaseOperation.DELETE_NOTICE, it.localizedMessage)
        })
    }

}
