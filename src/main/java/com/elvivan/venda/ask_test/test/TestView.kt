/*
 * Contract between the test list screen and its presenter. The outer interface exposes the list,
 * adapter, handler and widgets the presenter works on. View ties in BaseView typed on Presenter.
 * Presenter declares two list requests plus delete and start requests keyed by quiz_id.
 */
package com.elvivan.venda.ask_test.test

import android.content.Context
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout

import com.elvivan.venda.api.TestListData
import com.elvivan.venda.base.BaseView

interface TestView {

    interface View : BaseView<Presenter>

    interface Presenter {
        fun getTestListT(class_id: String, questionnaire_type: String, classroom_id: String, page: String)
        fun getTestListS(class_id: String, user_id: String, questionnaire_type: String, classroom_id: String, page: String)
        fun deleteQuiz(quiz_id: String)
        fun startQuiz(quiz_id: String)
    }

    val mTestDataList: ArrayList<TestListData.DataBean>
    val mContext: Context
    val mRecyclerView: RecyclerView
    val mSwipeRefreshLayout: SwipeRefreshLayout
    val mAdapter: TestAdapter
    val mHandler: Handler
    val mNodataLayout : LinearLayout
}
