package com.elvivan.venda.ask_test

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.LinearLayout
import android.widget.TextView

import com.elvivan.commonlibs.util.util.LogUtil
import com.elvivan.venda.R
import com.elvivan.venda.base.BaseActivity
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.event.NormalEvent
import com.elvivan.venda.util.classId
import com.elvivan.venda.util.classRoomId
import com.elvivan.venda.util.identity
import com.elvivan.venda.util.userId

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AskTestActivity : BaseActivity(), AskTestView, AskTestView.View {


    val mPresenter by lazy{ AskTestPresenter(this, this)}

    override val mDot1 by lazy { findViewById<TextView>(R.id.tv_dottest1) }
    override val mDot2 by lazy { findViewById<TextView>(R.id.tv_dottest2) }
    override val mTabLayout by lazy { findViewById<TabLayout>(R.id.tabLayout) }
    override val mViewPager by lazy { findViewById<ViewPager>(R.id.viewPager) }
    override val mContext: Context by lazy { this }
    override val mTopTitle by lazy { findViewById<TextView>(R.id.topTitle) }
    override val mRightText by lazy { findViewById<TextView>(R.id.rightText) }
    override val mFragmentList: MutableList<Fragment> by lazy { arrayListOf<Fragment>() }
    override val mFragmentManager by lazy { supportFragmentManager }
    override val mTitles = arrayOf("考试", "问卷")
    val mBack by lazy { findViewById<LinearLayout>(R.id.back) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ask_test)
        EventBus.getDefault().register(this)
        mPresenter.initData()
        mBack.visibility = android.view.View.VISIBLE
        mBack.setOnClickListener {  finish()}

        val type = intent.getStringExtra("type")
        if("test" == type) {
            mViewPager.currentItem=0
        }else if("ask" == type){
            mViewPager.currentItem=1
        }
        if("student" == identity) {
            mPresenter.getSpotState(com.elvivan.venda.util.userId,classRoomId,classId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun spotRefresh(event: NormalEvent) {
        val message = event.message
        if("get_spot_state" == message){
            LogUtil.e("=======spot==asktest====")
            if("student" == identity) {
                mPresenter.getSpotState(com.elvivan.venda.util.userId,classRoomId,classId)
            }

        }

    }
    override fun onSuccess(operation: BaseOperation, obj: Any) {
        progressCancel()
    }

    override fun onFail(operation: BaseOperation, msg: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mPresenter.subscriptions.clear()
    }

}
