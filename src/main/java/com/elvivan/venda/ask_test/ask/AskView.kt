/*
 * Defines the contract between the questionnaire list screen and AskPresenter. The nested
 * Presenter declares the student fetch, the teacher fetch and read-marking, and the nested View
 * takes results through BaseView.
 */
package com.elvivan.venda.ask_test.ask

import android.content.Context
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import com.elvivan.venda.api.TestListData
import com.elvivan.venda.base.BaseView
import java.util.ArrayList

interface AskView {

    interface View: BaseView<Presenter> {

    }

    interface Presenter{
        fun getAskListS(class_id: String, user_id: String, questionnaire_type: String,classroom_id: String, page: String)
        fun getAskListT(class_id: String, questionnaire_type: String,classroom_id: String, page: String)
        fun quizRead(quiz_id: String, user_id: String)
    }


    /**
     * The presenter drives these widgets directly, and its reload is posted on mHandler.
     */
    val mSwipeRefreshLayout: SwipeRefreshLayout
    val mRecyclerView: RecyclerView//列表
    val mNodataLayout: LinearLayout//无数据视图
    /**
     * The presenter fills this list in place and gives the same instance to the adapter.
     */
    val mAskDataList: ArrayList<TestListData.DataBean> //数据
    val mAdapter: AskAdapter
    val mHandler: Handler
    val mContext: Context
}
