/*
 * Screen that lists the members of a class group. It builds its widgets, adapter and backing list
 * lazily and exposes them to GroupMemberPresenter through GroupMemberView.View. The presenter then
 * fills the list and reports each request back through onSuccess or onFail. Both callbacks close
 * the progress dialog that onCreate opens.
 */
package com.elvivan.venda.group

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView

import com.elvivan.venda.R
import com.elvivan.venda.api.GroupMemberInfo
import com.elvivan.venda.base.BaseActivity
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.group.adapter.GroupMemberAdapter

/**
 * 班级成员
 */
class GroupMemberActivity : BaseActivity(), GroupMemberView.View {
    override val mTopTitle: TextView by lazy { findViewById<TextView>(R.id.topTitle) }
    override var mGroupMemberInfoList: MutableList<GroupMemberInfo> = mutableListOf()
    /**
     * The adapter is built around mGroupMemberInfoList itself, the same list that the presenter
     * clears and refills in place.
     */
    override val mAdapter: GroupMemberAdapter by lazy { GroupMemberAdapter(R.layout.item_group_member, mGroupMemberInfoList) }
    override val mRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    override val mSwipeRefreshLayout: SwipeRefreshLayout  by lazy { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }
    val mPresenter: GroupMemberPresenter by lazy { GroupMemberPresenter(this) }
    override val mContext: Context by lazy { this }
    override fun onSuccess(operation: BaseOperation, `object`: Any) {
        progressCancel()
    }

    /**
     * On failure the dialog closes and the presenter's message is shown as it came, either the
     * server's msg or the exception's text.
     */
    override fun onFail(operation: BaseOperation, message: String) {
        progressCancel()
        showMessage(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_member)
        // setContentView must run first, because the lazy views call findViewById on first use and
        // initData touches them.
        mPresenter.initData()
        progressShow(this,resources.getString(R.string.loading))
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            finish()
        }
    }


}
