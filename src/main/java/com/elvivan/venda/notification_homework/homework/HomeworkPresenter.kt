/*
 * Drives a paged homework list screen. initData sets up the RecyclerView, item click, long press,
 * load-more and refresh listeners, then asks for page 1. Students fetch through getHomeWorkListS
 * and everyone else through getHomeWorkListT. Each response is appended to the view's shared
 * homeWorkDataList, which the adapter shows, and the no-data layout follows that list's size. The
 * page field is the shared cursor: refresh and a successful delete reset it to 1 and clear the
 * list before refetching, load-more increments it, and a failed later page decrements it.
 */
package com.elvivan.venda.notification_homework.homework

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.view.View
import com.elvivan.venda.api.CommentData
import com.elvivan.venda.api.CommonListData
import com.elvivan.venda.api.GetNotificationData
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.http.RetrofitProvider
import com.elvivan.venda.notification_homework.homework.detail.HomeWorkDetailActivity
import com.elvivan.venda.util.classId
import com.elvivan.venda.util.classRoomId
import com.elvivan.venda.util.identity
import com.elvivan.venda.util.userId
import com.elvivan.venda.util.dialog.CommonListDialog
import rx.functions.Action1

class HomeworkPresenter(val mView: HomeworkView, val view: HomeworkView.View) : HomeworkView.Presenter {

    /**
     * One-based page counter. It resets to 1 on refresh and after a delete, load-more increases
     * it, and a failed later page steps it back.
     */
    private var page: Int = 1
    /**
     * Expected page size. A response with fewer rows than this counts as the last page, and the
     * requests pass "10" literally, so the two must stay equal.
     */
    private var pageSize = 10
    /**
     * Option rows for the long-press dialog. They are rebuilt on each initData call, so calling it
     * again does not add a second row.
     */
    val commonListData= ArrayList<CommonListData>()

    fun initData() {
        page = 1
        commonListData.clear()
        commonListData.add(CommonListData("1", "删除作业"))
        mView.mRecyclerView.layoutManager = LinearLayoutManager(mView.mContext, OrientationHelper.VERTICAL, false)
        mView.mRecyclerView.adapter = mView.mAdapter
        // Only teachers may delete homework, via a long press on an item
        if ("teacher" == identity) {
            mView.mAdapter.setOnItemLongClickListener { adapter, view, i ->
                val dialog = CommonListDialog(mView.mContext,commonListData,"选择要进行的操作")
                dialog.show()
                dialog.setOnClickBottomListener(object :CommonListDialog.OnClickItemListener{
                    override fun onPositiveClick(index: Int, title: String, remark: String) {
                        // i is the position captured at the long press, so the id is read from the
                        // list as it stands when the option is chosen.
                        deleteItem(mView.homeWorkDataList[i].notice_id)
                    }

                })
                return@setOnItemLongClickListener true
            }
        }
        mView.mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(mView.mContext, HomeWorkDetailActivity::class.java)
            val bundle = Bundle()
            // The detail screen receives notice_school as an int and notice_id converted to a
            // string.
            bundle.putInt("notice_school", mView.homeWorkDataList[position].notice_school)
            bundle.putString("notice_id", mView.homeWorkDataList[position].notice_id.toString())
            intent.putExtras(bundle)
            mView.mContext.startActivity(intent)
        }
        if ("student" == identity) {
            // Initial load. page is 1 here, so an empty result only shows the no-data layout.
            getHomeWorkListS(userId, classId, page.toString())
        } else {
            getHomeWorkListT(classRoomId, classId, page.toString())
        }

        mView.mAdapter.setOnLoadMoreListener({
            // The counter is incremented before the request, and the error handlers step it back
            // if this page fails.
            page++
            if ("student" == identity) {
                getHomeWorkListS(userId, classId, page.toString())
            } else {
                getHomeWorkListT(classRoomId, classId, page.toString())
            }
        }, mView.mRecyclerView)
        mView.mSwipeRefreshLayout.setOnRefreshListener {
            page=1
            // The list is cleared before the request because responses append to it; without this,
            // a refresh would duplicate rows.
            mView.homeWorkDataList.clear()
            if ("student" == identity) {
                getHomeWorkListS(userId, classId, page.toString())
            } else {
                getHomeWorkListT(classRoomId, classId, page.toString())
            }
        }
    }
    /**
     * Fetches one page of the student's list. The page parameter shadows the field: the
     * comparisons below use this string, while this.page changes the counter.
     */
    override fun getHomeWorkListS(user_id: String, class_id: String, page: String) {
        RetrofitProvider.getInstance()
                .getNoticeListS("2", user_id, class_id, classRoomId, page, "10")
                .compose(RetrofitProvider.applyScheduler<GetNotificationData>())
                .subscribe(Action1<GetNotificationData> {
                    mView.mSwipeRefreshLayout.isRefreshing = false
                    if (it.code == 0) {
                        if (it.data.isNotEmpty()) {
                            mView.homeWorkDataList.addAll(it.data)
                            // setNewData is handed the same list that was just appended to, so the
                            // adapter shows every page loaded so far.
                            mView.mAdapter.setNewData(mView.homeWorkDataList)
                            // Example: a page of 7 rows ends loading. A page of exactly 10 leaves
                            // load-more enabled, and if the next page comes back empty, the else
                            // branch below ends it.
                            if (it.data.size < pageSize) {
                                mView.mAdapter.loadMoreEnd()
                            } else {
                                mView.mAdapter.loadMoreComplete()
                            }
                        } else {
                            // An empty first page leaves the load-more state untouched; the size
                            // check below shows the no-data layout instead.
                            if (page != "1") {
                                mView.mAdapter.loadMoreEnd()
                            }
                        }
                        if (mView.homeWorkDataList.size == 0) {
                            mView.mNodataLayout.visibility = View.VISIBLE
                        } else {
                            mView.mNodataLayout.visibility = View.GONE
                        }
                        mView.mAdapter.notifyDataSetChanged()
                        view.onSuccess(BaseOperation.GET_NOTICELIST, it)
                    } else {
                        // A nonzero code is passed to the view as a failure, carrying the server
                        // message.
                        view.onFail(BaseOperation.GET_NOTICELIST, it.msg)
                    }
                }, Action1<Throwable> {
                    // A failed request stops both indicators; a failed later page is asked for
                    // again by the next load-more.
                    mView.mSwipeRefreshLayout.isRefreshing = false
                    if (page != "1") {
                        // this.page is the Int field, while the bare page above is the string
                        // argument.
                        this.page--
                        mView.mAdapter.loadMoreFail()
                    }
                    view.onFail(BaseOperation.GET_NOTICELIST, it.localizedMessage)
                })
    }

    /**
     * Deletes one notice by id. On code 0 it resets to page 1, clears the list and reloads through
     * the teacher request, since the long press that leads here is only wired for teachers.
     */
    override fun deleteItem(notice_id: Int) {
        RetrofitProvider.getInstance()
                .deleteNotice(notice_id.toString())
                .compose(RetrofitProvider.applyScheduler<CommentData>())
                .subscribe(object:Action1<CommentData>{
                    override fun call(data: CommentData?) {
                        if (data!!.code == 0) {
                            page = 1
                            mView.homeWorkDataList.clear()
                            getHomeWorkListT(classRoomId, classId, page.toString())
                            view.onSuccess(BaseOperation.DELETE_NOTICE, data)
                        } else {
                            view.onFail(BaseOperation.DELETE_NOTICE, data.msg)
                        }
                    }
                }, Action1<Throwable> {
                    view.onFail(BaseOperation.DELETE_NOTICE, it.localizedMessage)
                })
    }

    /**
     * Counterpart of getHomeWorkListS with the same paging and view updates, but the request is
     * keyed by classroom and class instead of by user.
     */
    override fun getHomeWorkListT(classroom_id: String, class_id: String, page: String) {
        RetrofitProvider.getInstance()
                .getNoticeListT("2", classroom_id, class_id, page, "10")
                .compose(RetrofitProvider.applyScheduler<GetNotificationData>())
                .subscribe(Action1<GetNotificationData> {
                    mView.mSwipeRefreshLayout.isRefreshing = false
                    if (it.code == 0) {
                        if (it.data.isNotEmpty()) {
                            mView.homeWorkDataList.addAll(it.data)
                            mView.mAdapter.setNewData(mView.homeWorkDataList)
                            if (it.data.size < pageSize) {
                                mView.mAdapter.loadMoreEnd()
                            } else {
                                mView.mAdapter.loadMoreComplete()
                            }
                        } else {
                            if (page != "1") {
                                mView.mAdapter.loadMoreEnd()
                            }
                        }
                        if (mView.homeWorkDataList.size == 0) {
                            mView.mNodataLayout.visibility = View.VISIBLE
                        } else {
                            mView.mNodataLayout.visibility = View.GONE
                        }
                        mView.mAdapter.notifyDataSetChanged()
                        view.onSuccess(BaseOperation.GET_NOTICELIST, it)
                    } else {
                        view.onFail(BaseOperation.GET_NOTICELIST, it.msg)
                    }
                }, Action1<Throwable> {
                    // A failed request stops both indicators; a failed later page is asked for
                    // again by the next load-more.
                    mView.mSwipeRefreshLayout.isRefreshing = false
                    if (page != "1") {
                        this.page--
                        mView.mAdapter.loadMoreFail()
                    }
                    view.onFail(BaseOperation.GET_NOTICELIST, it.localizedMessage)
                })
    }
}
