/*
 * Shows a class's tests as a paged list, loads the pages over Retrofit and RxJava, and fills the
 * list and adapter that the view shares. initData must run first: it wires up the RecyclerView,
 * item clicks, load-more and pull-to-refresh, then loads page 1 for the current identity. One page
 * counter is shared by all paths: load-more raises it, and refresh, the polling runnable, delete
 * and start set it back to 1. The loaders clear the shared list only when asked for page "1".
 * Students open a detail screen whose type comes from quiz_state, while teachers get a bottom
 * dialog to delete, edit, start or enter a quiz.
 */
package com.elvivan.venda.ask_test.test

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elvivan.venda.ask_test.publish.PublishAskTestActivity
import com.elvivan.venda.ask_test.test.detail.TestDetailSActivity
import com.elvivan.venda.ask_test.test.detail.TestDetailTActivity
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.http.RetrofitProvider
import com.elvivan.venda.util.classId
import com.elvivan.venda.util.classRoomId
import com.elvivan.venda.util.dialog.AskTestBottomDialog
import com.elvivan.venda.util.identity
import com.elvivan.venda.util.userId
import rx.subscriptions.CompositeSubscription

/**
 * mView supplies the widgets, context, handler and shared list. The view parameter only receives
 * onSuccess and onFail, tagged with a BaseOperation.
 */
class TestPresenter(private val mView: TestView, view: TestView.View) : TestView.Presenter {

    /**
     * Replies read this field when they arrive, so reassigning it also redirects the callbacks of
     * requests still in flight.
     */
    var view: TestView.View = view
    /**
     * This is the 1-based number of the last page requested. It is sent as a string, and the
     * loaders compare that string with "1" to decide whether to clear the list.
     */
    private var page = 1
    /**
     * Must match the "10" sent as the page size. A shorter reply marks the end: 7 rows on page 2
     * calls loadMoreEnd, while 10 rows keeps load-more open.
     */
    private var pageSize = 10
    /**
     * The requests in flight; the fragment clears it when its view goes, so no late reply touches
     * the old views or schedules the re-poll again.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Must run before any load or click, since it attaches the adapter and all listeners. It also
     * issues the first page-1 request.
     */
    fun initData() {
        mView.mRecyclerView.layoutManager = LinearLayoutManager(mView.mContext, LinearLayoutManager.VERTICAL, false)
        mView.mRecyclerView.adapter = mView.mAdapter

        // i is the adapter position and is used directly as an index into mTestDataList. This
        // holds because the loaders hand the adapter that same list.
        mView.mAdapter.setOnItemClickListener { _, _, i ->

            if (identity == "student") {
                val intent = Intent(mView.mContext, TestDetailSActivity::class.java)
                intent.putExtra("id", mView.mTestDataList[i].questionnaire.questionnaire_id.toString())
                intent.putExtra("quize_id", mView.mTestDataList[i].quiz_id.toString())
                intent.putExtra("ask", false)
                intent.putExtra("endTime", mView.mTestDataList[i].end_time)
                intent.putExtra("title", mView.mTestDataList[i].questionnaire.questionnaire_name)
                mView.mTestDataList[i].apply {
                    // quiz_state 3 gives type "3". State 2 with an end_time on quiz_user gives
                    // "2". State 1 only shows a "not started" toast. Anything else gives "1", so
                    // state 2 with no quiz_user end_time opens with type "1".
                    if (quiz_state == 3) {
                        intent.putExtra("type", "3")
                    } else if (quiz_state == 2 && quiz_user?.end_time != null) {
                        intent.putExtra("type", "2")
                    } else if (quiz_state == 1) {
                        Toast.makeText(mView.mContext, "考试未开始", Toast.LENGTH_SHORT).show()
                        // Leaves the click lambda before startActivity, so no screen opens for a
                        // quiz that has not started.
                        return@setOnItemClickListener
                    } else {
                        intent.putExtra("type", "1")
                    }
                }
                mView.mContext.startActivity(intent)
            } else if (identity == "teacher") {
                //老师考试
                val posInfo = mView.mTestDataList[i]
                // The dialog is given quiz_state, and its pos argument selects the action: 0
                // delete, 1 edit, 2 start, 3 enter.
                AskTestBottomDialog(mView.mContext, mView.mTestDataList[i].quiz_state)
                        .setOnClickBottomListener(object : AskTestBottomDialog.OnClickItemListener {
                            override fun onPositiveClick(pos: Int) {
                                if (pos == 0) {
                                    //删除
                                    if (posInfo.quiz_state != 2) {
                                        // The state check uses posInfo, the item captured when the
                                        // row was clicked. Deletion is refused only while that
                                        // item's quiz_state is 2.
                                        deleteQuiz(mView.mTestDataList[i].quiz_id.toString())
                                    } else {
                                        //考试进行不能删除考试
                                        Toast.makeText(mView.mContext, "考试进行中", Toast.LENGTH_SHORT).show()
                                    }

                                } else if (pos == 1) {
                                    //修改
                                    val intent = Intent(mView.mContext, PublishAskTestActivity::class.java)
                                    // Opens the publish screen in edit mode ("isAdd" is "0"),
                                    // prefilled with the quiz's times, name and dictionary_name.
                                    intent.putExtra("type", "test")
                                    intent.putExtra("isAdd", "0")
                                    intent.putExtra("start", mView.mTestDataList[i].start_time)
                                    intent.putExtra("end", mView.mTestDataList[i].end_time)
                                    intent.putExtra("name", mView.mTestDataList[i].questionnaire.questionnaire_name)
                                    intent.putExtra("sel_type", mView.mTestDataList[i].questionnaire.dictionary_name)
                                    intent.putExtra("quizId", mView.mTestDataList[i].quiz_id.toString())
                                    intent.putExtra("ask", false)
                                    mView.mContext.startActivity(intent)
                                } else if (pos == 2) {
                                    //开始
                                    startQuiz(mView.mTestDataList[i].quiz_id.toString())
                                } else if (pos == 3) {
                                    //进入
                                    val questionnaireId = mView.mTestDataList[i].questionnaire.questionnaire_id
                                    // Opens the teacher detail screen, keyed by both the
                                    // questionnaire id and the quiz id.
                                    val intent = Intent(mView.mContext, TestDetailTActivity::class.java)
                                    intent.putExtra("id", questionnaireId.toString())
                                    intent.putExtra("quize_id", mView.mTestDataList[i].quiz_id.toString())
                                    intent.putExtra("title", mView.mTestDataList[i].questionnaire.questionnaire_name)
                                    intent.putExtra("ask", false)
                                    mView.mContext.startActivity(intent)
                                }
                            }
                        })
                        .show()

            } else {
                // This is for an identity that is neither student nor teacher. It opens the
                // student detail screen with only ask and endTime, and no id or type.
                val intent = Intent(mView.mContext, TestDetailSActivity::class.java)
                intent.putExtra("ask", false)
                intent.putExtra("endTime", mView.mTestDataList[i].end_time)
                mView.mContext.startActivity(intent)
            }

        }

        // The teacher endpoint is used only for "teacher"; every other identity gets the student
        // endpoint with userId.
        page = 1
        if (identity == "teacher") {
            getTestListT(classId, "1", classRoomId, page.toString())
        } else {
            getTestListS(classId, userId, "1", classRoomId, page.toString())
        }

        // page is raised before the request, so the reply's page string is never "1" and its rows
        // are appended. Here, any identity other than "student" uses the teacher endpoint.
        mView.mAdapter.setOnLoadMoreListener({
            page++
            if (identity == "student") {
                getTestListS(classId, userId, "1", classRoomId, page.toString())
            } else {
                getTestListT(classId, "1", classRoomId, page.toString())
            }

        }, mView.mRecyclerView)
        mView.mSwipeRefreshLayout.setOnRefreshListener {
            // Later pages are appended, so the page counter resets before fetching; a reply for
            // page 1 replaces the rows.
            page = 1
            // Clearing before the fetch empties the shared list at once. The adapter is only told
            // when a reply arrives.
            mView.mTestDataList.clear()
            if (identity == "student") {
                getTestListS(classId, userId, "1", classRoomId, page.toString())
            } else {
                getTestListT(classId, "1", classRoomId, page.toString())
            }
        }
    }


    private var refreshTime = 5000
    /**
     * Re-posted by each successful teacher load. It resets page to 1 and refetches the first page,
     * so a later load-more asks for page 2 again. An exception thrown while starting the request
     * is logged and not rethrown.
     */
    var runnable: Runnable = object : Runnable {
        override fun run() {
            try {
                page = 1
                getTestListT(classId, "1", classRoomId, page.toString())//执行定时器内的方法
            } catch (e: Exception) {
                Log.e("********", e.toString())
            }
        }
    }

    /**
     * Fetches one page of the student's test list and appends it; page 1 replaces the list. The
     * refresh spinner is cleared on any server reply, whether its code is 0 or not.
     */
    override fun getTestListS(class_id: String, user_id: String, questionnaire_type: String, classroom_id: String, page: String) {
        // The page size is passed as the literal "10", which pageSize mirrors.
        subscriptions.add(RetrofitProvider.getInstance().getTestListS(class_id, user_id, questionnaire_type, classroom_id, page, "10")
                .compose(RetrofitProvider.applyScheduler())
                .subscribe({ data ->
                    mView.mSwipeRefreshLayout.isRefreshing = false
                    // When code is non-zero, the list and load-more state stay as they were: the
                    // spinner stops and onFail gets data.msg. A transport error runs only onFail,
                    // leaving the spinner and load-more untouched.
                    if (data.code == 0) {
                        if (page == "1") mView.mTestDataList.clear()
                        if (data.data.isNotEmpty()) {
                            mView.mTestDataList.addAll(data.data)
                            // The adapter is handed the whole accumulated list, not just this
                            // page; a reply for page 1 has cleared it above.
                            mView.mAdapter.setNewData(mView.mTestDataList)
                            if (data.data.size < pageSize) {
                                mView.mAdapter.loadMoreEnd()
                            } else {
                                mView.mAdapter.loadMoreComplete()
                            }
                        } else {
                            // An empty later page ends load-more. An empty page 1 has already
                            // cleared the list, so the no-data layout is shown below.
                            if (page != "1") {
                                mView.mAdapter.loadMoreEnd()
                            }
                        }

                        // Visibility depends on the whole accumulated list, not on this page. A
                        // non-empty page 1 followed by an empty page 2 keeps the rows visible.
                        if (mView.mTestDataList.size == 0) {
                            mView.mNodataLayout.visibility = View.VISIBLE
                        } else {
                            mView.mNodataLayout.visibility = View.GONE
                        }
                        mView.mAdapter.notifyDataSetChanged()
                        view.onSuccess(BaseOperation.GET_TESTLIST, data)
                    } else {
                        view.onFail(BaseOperation.GET_TESTLIST, data.msg)
                    }
                }, { e ->
                    view.onFail(BaseOperation.GET_TESTLIST, e.localizedMessage)
                }))

    }

    /**
     * Mirrors getTestListS but sends no user id. After a successful load it also reschedules the
     * polling runnable, which keeps the teacher list refreshed.
     */
    override fun getTestListT(class_id: String, questionnaire_type: String, classroom_id: String, page: String) {
        subscriptions.add(RetrofitProvider.getInstance().getTestListT(class_id, questionnaire_type, classroom_id, page, "10")
                .compose(RetrofitProvider.applyScheduler())
                .subscribe({ data ->
                    mView.mSwipeRefreshLayout.isRefreshing = false
                    if (data.code == 0) {
                        // A reply for page 1 replaces the rows. This includes the replies
                        // triggered by polling, delete and start, so any later pages the user had
                        // loaded are dropped.
                        if (page == "1") mView.mTestDataList.clear()
                        if (data.data.isNotEmpty()) {
                            mView.mTestDataList.addAll(data.data)
                            mView.mAdapter.setNewData(mView.mTestDataList)
                            if (data.data.size < pageSize) {
                                mView.mAdapter.loadMoreEnd()
                            } else {
                                mView.mAdapter.loadMoreComplete()
                            }
                        } else {
                            if (page != "1") {
                                mView.mAdapter.loadMoreEnd()
                            }
                        }

                        if (mView.mTestDataList.size == 0) {
                            mView.mNodataLayout.visibility = View.VISIBLE
                        } else {
                            mView.mNodataLayout.visibility = View.GONE
                        }
                        mView.mAdapter.notifyDataSetChanged()
                        // Each successful teacher load (re)schedules the one runnable 50 seconds
                        // later, and the runnable reloads the first page. Polling therefore repeats for
                        // as long as loads keep succeeding. The student list never schedules it.
                        mView.mHandler.removeCallbacks(runnable)
                        mView.mHandler.postDelayed(runnable, 50000L)
                        view.onSuccess(BaseOperation.GET_TESTLIST, data)
                    } else {
                        view.onFail(BaseOperation.GET_TESTLIST, data.msg)
                    }
                }, { e ->
                    view.onFail(BaseOperation.GET_TESTLIST, e.localizedMessage)
                }))
    }

    /**
     * Asks the server to remove one quiz. On success it clears the list, reloads teacher page 1
     * and shows the server's message as a toast.
     */
    override fun deleteQuiz(quiz_id: String) {
        subscriptions.add(RetrofitProvider.getInstance().deleteQuiz(quiz_id)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe({ data ->
                    if (data.code == 0) {
                        page = 1
                        // The list is emptied before the reload, so the deleted row is gone even
                        // if the reload fails. The adapter is not told until a reply arrives.
                        mView.mTestDataList.clear()
                        getTestListT(classId, "1", classRoomId, page.toString())
                        Toast.makeText(mView.mContext, data.msg, Toast.LENGTH_SHORT).show()
                        view.onSuccess(BaseOperation.DELETE_QUIZE, data)
                    } else {
                        view.onFail(BaseOperation.DELETE_QUIZE, data.msg)
                    }
                }, { e ->
                    view.onFail(BaseOperation.DELETE_QUIZE, e.localizedMessage)
                }))
    }

    /**
     * Starts a quiz on the server. On success it reloads teacher page 1 without clearing first,
     * and the page-1 reply then replaces the rows with their new states.
     */
    override fun startQuiz(quiz_id: String) {
        subscriptions.add(RetrofitProvider.getInstance().startQuiz(quiz_id)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe({ data ->
                    if (data.code == 0) {
                        page = 1
                        getTestListT(classId, "1", classRoomId, page.toString())
                        // The toast shows the server's own message, and onSuccess still receives
                        // the full reply.
                        Toast.makeText(mView.mContext, data.msg, Toast.LENGTH_SHORT).show()
                        view.onSuccess(BaseOperation.START_QUIZE, data)
                    } else {
                        view.onFail(BaseOperation.START_QUIZE, data.msg)
                    }
                }, { e ->
                    view.onFail(BaseOperation.START_QUIZE, e.localizedMessage)
                }))
    }

}
