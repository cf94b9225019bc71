/*
 * Drives a paged questionnaire list for students and teachers, showing the items in a RecyclerView
 * and loading them from the server. initData sets up the list, item clicks, load-more and
 * pull-to-refresh, then requests the first page. The identity value chooses the request: "student"
 * uses getAskListS with userId, and any other identity uses getAskListT. Both fetchers share the
 * page counter and write their replies into the view's mAskDataList. They also set the no-data
 * layout and the adapter's load-more state. Teacher fetches also reschedule a reload on the view's
 * handler, while quizRead marks a quiz as read and posts an event.
 */
package com.elvivan.venda.ask_test.ask

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.elvivan.commonlibs.util.util.LogUtil
import com.elvivan.venda.api.CommentData
import com.elvivan.venda.api.TestListData
import com.elvivan.venda.ask_test.test.detail.TestDetailSActivity
import com.elvivan.venda.ask_test.test.detail.TestDetailTActivity
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.event.NormalEvent
import com.elvivan.venda.http.RetrofitProvider
import com.elvivan.venda.util.classId
import com.elvivan.venda.util.classRoomId
import com.elvivan.venda.util.identity
import com.elvivan.venda.util.userId
import org.greenrobot.eventbus.EventBus
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * mView supplies the widgets, list, adapter and handler, while view only receives onSuccess/onFail
 * callbacks tagged with a BaseOperation.
 */
class AskPresenter(private val mView: AskView, val view: AskView.View) : AskView.Presenter  {

    /**
     * The next 1-based page to request. initData, refresh and the runnable reset it to 1, and
     * load-more increments it.
     */
    private var page = 1
    /**
     * Must match the "10" sent as the page size: a reply shorter than this ends load-more, for
     * example 4 items gives loadMoreEnd and 10 gives loadMoreComplete.
     */
    private var pageSize = 10
    private var refreshTime = 5000
    /**
     * The list requests in flight; the fragment clears it when its view goes, so no late reply
     * touches the old views or schedules the re-poll again.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Reports quiz_id as read for user_id. On code 0 it posts a "get_spot_state" event and then
     * calls onSuccess with READ, while a non-zero code or an error goes to onFail. This request is
     * not added to subscriptions.
     */
    override fun quizRead(quiz_id: String, user_id: String) {
        RetrofitProvider.getInstance().quizRead(quiz_id, user_id).compose(RetrofitProvider.applyScheduler())
                .subscribe(Action1<CommentData> {
                    LogUtil.e("--已读success--")
                    if (it.code == 0) {
                        EventBus.getDefault().post(NormalEvent("get_spot_state"))
                        view.onSuccess(BaseOperation.READ, it)
                    } else {
                        view.onFail(BaseOperation.READ, it.msg)
                    }
                }, Action1 {
                    LogUtil.e("--已读fail--")
                    view.onFail(BaseOperation.READ, it.localizedMessage)
                })

    }

    /**
     * Requests the teacher list again from the first page. It is posted 50 seconds after every
     * successful teacher fetch, so polling repeats for as long as fetches keep succeeding.
     */
    var runnable = object : Runnable {
        override fun run() {
            // Always uses the teacher fetch. Any exception thrown while starting it is logged and
            // not rethrown into the handler.
            try {
                page = 1
                getAskListT(classId, "2", classRoomId, page.toString())
            } catch (e: Exception) {
                Log.e("********", e.toString())
            }
        }
    }


    /**
     * Call once the view's widgets, list and adapter exist: it attaches every listener and starts
     * the first load.
     */
    fun initData() {
        mView.mRecyclerView.layoutManager = LinearLayoutManager(mView.mContext, LinearLayoutManager.VERTICAL, false)
        mView.mRecyclerView.adapter = mView.mAdapter

        // Items are read by position from mAskDataList, which is the same list handed to the
        // adapter through setNewData, so positions line up.
        mView.mAdapter?.setOnItemClickListener { adapter, view, position ->
            if ("student".equals(identity)) {
                var intent = Intent(mView.mContext, TestDetailSActivity::class.java)
                // Calling toString() on a nullable chain gives the text "null" for a missing value
                // instead of throwing.
                intent.putExtra("id", (mView.mAskDataList?.get(position)?.questionnaire?.questionnaire_id).toString())
                intent.putExtra("quize_id", (mView.mAskDataList?.get(position)?.quiz_id).toString())
                intent.putExtra("ask", true)
                intent.putExtra("endTime", mView.mAskDataList?.get(position)?.end_time)
                intent.putExtra("title", mView.mAskDataList?.get(position)?.questionnaire?.questionnaire_name)


                // State 3, state 2 with a quiz_user whose end_time is set, and state 1 each show a
                // toast and call quizRead instead of opening the detail. For example, state 2 with
                // a null quiz_user falls through to the last branch and opens the screen.
                if (mView.mAskDataList?.get(position)?.quiz_state == 3) {
                    Toast.makeText(mView.mContext, "已结束", Toast.LENGTH_SHORT).show()
                    quizRead((mView.mAskDataList?.get(position)?.quiz_id).toString(), userId)
                } else if (mView.mAskDataList?.get(position)?.quiz_state == 2 && mView.mAskDataList?.get(position)?.quiz_user != null && mView.mAskDataList?.get(position)?.quiz_user!!.end_time != null) {
                    Toast.makeText(mView.mContext, "已提交", Toast.LENGTH_SHORT).show()
                    quizRead((mView.mAskDataList?.get(position)?.quiz_id).toString(), userId)
                } else if (mView.mAskDataList?.get(position)?.quiz_state == 1) {
                    Toast.makeText(mView.mContext, "未开始", Toast.LENGTH_SHORT).show()
                    quizRead((mView.mAskDataList?.get(position)?.quiz_id).toString(), userId)
                } else {
                    // Only the student path sets type, and only when the detail screen is actually
                    // opened.
                    intent.putExtra("type", "1")
                    mView.mContext.startActivity(intent)
                }

            } else {
                // Teachers always open TestDetailTActivity, whatever the quiz state, without
                // endTime or type.
                var intent = Intent(mView.mContext, TestDetailTActivity::class.java)
                intent.putExtra("id", (mView.mAskDataList?.get(position)?.questionnaire?.questionnaire_id).toString())
                intent.putExtra("quize_id", (mView.mAskDataList?.get(position)?.quiz_id).toString())
                intent.putExtra("title", mView.mAskDataList?.get(position)?.questionnaire?.questionnaire_name)
                intent.putExtra("ask", true)
                mView?.mContext?.startActivity(intent)
            }
        }


        // 拉取问卷列表
        page = 1
        // The first page loads only after the listeners are attached, and its reply decides
        // whether the no-data layout shows.
        if ("student".equals(identity)) {
            getAskListS(classId, userId, "2", classRoomId, page.toString())
        } else {
            getAskListT(classId, "2", classRoomId, page.toString())
        }


        // Each load-more increments page before requesting, so successive calls ask for pages 2, 3
        // and so on.
        mView.mAdapter.setOnLoadMoreListener({
            page++
            if ("student".equals(identity)) {
                getAskListS(classId, userId, "2", classRoomId, page.toString())
            } else {
                getAskListT(classId, "2", classRoomId, page.toString())
            }
        }, mView.mRecyclerView)


        // The fetch's success handler turns the refresh spinner off again.
        mView.mSwipeRefreshLayout.setOnRefreshListener {
            //请求网络
            page = 1
            // Cleared before fetching; a reply for page 1 replaces the list, later pages append to it.
            mView.mAskDataList?.clear()
            if ("student".equals(identity)) {
                getAskListS(classId, userId, "2", classRoomId, page.toString())
            } else {
                getAskListT(classId, "2", classRoomId, page.toString())
            }
        }

    }


    /**
     * The page parameter shadows the field, so every "1" check below tests the string passed in,
     * not the current counter. The subscription is added to subscriptions so that clearing them
     * drops the reply.
     */
    override fun getAskListS(class_id: String, user_id: String, questionnaire_type: String, classroom_id: String, page: String) {
        subscriptions.add(RetrofitProvider.getInstance().getTestListS(class_id, user_id, questionnaire_type, classroom_id, page, "10").compose(RetrofitProvider.applyScheduler())
                .subscribe(Action1<TestListData> {
                    // The spinner stops on any server reply, whatever its code.
                    mView.mSwipeRefreshLayout.isRefreshing = false
                    if (it.code == 0) {

                        // A page-1 reply replaces the list and later pages append, so after pages
                        // 1 and 2 the list holds up to 20 items in arrival order.
                        if (page.equals("1")) mView.mAskDataList.clear()
                        if (!it.data.isEmpty()) {
                            mView.mAskDataList.addAll(it.data)
                            mView.mAdapter.setNewData(mView.mAskDataList)
                            if (it.data.size < pageSize) {
                                mView.mAdapter.loadMoreEnd()
                            } else {
                                mView.mAdapter.loadMoreComplete()
                            }
                        } else {
                            // An empty page 1 leaves the load-more state as it is, while an empty
                            // later page ends loading.
                            if (!page.equals("1")) {
                                mView.mAdapter.loadMoreEnd()
                            }
                        }
                        // The no-data layout follows the size of the whole list, not the size of
                        // the latest page.
                        if (mView.mAskDataList.size == 0) {
                            mView.mNodataLayout.visibility = View.VISIBLE
                        } else {
                            mView.mNodataLayout.visibility = View.GONE
                        }

                        // setNewData runs only when the page has items, so this call also covers a
                        // page-1 reply that emptied the list.
                        mView.mAdapter.notifyDataSetChanged()

                        view.onSuccess(BaseOperation.GET_TESTLIST, it)
                    } else {
                        view.onFail(BaseOperation.GET_TESTLIST, it.msg)
                    }

                }, Action1 {
                    view.onFail(BaseOperation.GET_TESTLIST, it.localizedMessage)
                }))

    }


    /**
     * Same list handling as getAskListS, but without user_id. It also logs the whole reply as JSON
     * and, on success, schedules the reload.
     */
    override fun getAskListT(class_id: String, questionnaire_type: String, classroom_id: String, page: String) {
        subscriptions.add(RetrofitProvider.getInstance().getTestListT(class_id, questionnaire_type, classroom_id, page, "10").compose(RetrofitProvider.applyScheduler())
                .subscribe(Action1<TestListData> {
                    mView.mSwipeRefreshLayout.isRefreshing = false
                    LogUtil.e("---success问卷---" + Gson().toJson(it))
                    if (it.code == 0) {

                        if (page.equals("1")) mView.mAskDataList.clear()
                        if (!it.data.isEmpty()) {
                            mView.mAskDataList.addAll(it.data)

                            mView.mAdapter.setNewData(mView.mAskDataList)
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
                        if (mView.mAskDataList.size == 0) {
                            mView.mNodataLayout.visibility = View.VISIBLE
                        } else {
                            mView.mNodataLayout.visibility = View.GONE
                        }

                        mView.mAdapter.notifyDataSetChanged()
                        // Each successful teacher fetch (re)schedules the one runnable on the
                        // view's handler.
                        mView.mHandler.removeCallbacks(runnable)
                        // After 50,000 ms the runnable reloads page 1, and that reply clears the
                        // list, dropping any later pages loaded meanwhile.
                        mView.mHandler.postDelayed(runnable, 50000L) //50秒后再次执行runnable

                        // The view is notified only after the list, adapter and reload have been
                        // updated.
                        view.onSuccess(BaseOperation.GET_TESTLIST, it)
                    } else {
                        view.onFail(BaseOperation.GET_TESTLIST, it.msg)
                    }

                }, Action1 {
                    view.onFail(BaseOperation.GET_TESTLIST, it.localizedMessage)
                }))

    }




}
