package com.elvivan.venda.ask_test

import android.content.Intent
import android.support.design.widget.TabLayout
import android.view.View

import com.google.gson.Gson
import com.elvivan.commonlibs.util.util.LogUtil
import com.elvivan.venda.R
import com.elvivan.venda.ask_test.ask.AskFragment
import com.elvivan.venda.ask_test.publish.PublishAskTestActivity
import com.elvivan.venda.ask_test.test.TestFragment
import com.elvivan.venda.base.BaseOperation
import com.elvivan.venda.event.NormalEvent
import com.elvivan.venda.http.RetrofitProvider
import com.elvivan.venda.notification_homework.CommonPagerAdapter
import com.elvivan.venda.util.identity

import org.greenrobot.eventbus.EventBus
import rx.subscriptions.CompositeSubscription

class AskTestPresenter(val mView : AskTestView, val view : AskTestView.View): AskTestView.Presenter, View.OnClickListener {

    /** The red-dot requests in flight; the activity clears it in onDestroy. */
    val subscriptions = CompositeSubscription()

    fun initData() {
        mView.mTopTitle.setText(R.string.test_question) //设置标题
        mView.mRightText.setText("+ 发布")
        mView.mFragmentList.add(TestFragment::class.java.newInstance())
        mView.mFragmentList.add(AskFragment::class.java.newInstance())
        mView.mViewPager.adapter = CommonPagerAdapter(mView.mTitles,mView.mFragmentList, mView.mFragmentManager)
        mView.mViewPager.offscreenPageLimit = mView.mFragmentList.size
        mView.mTabLayout.setupWithViewPager(mView.mViewPager)

        if("student" == identity) {
            mView.mRightText.visibility = View.GONE
        }else if("teacher" == identity) {
            mView.mRightText.visibility = View.VISIBLE
        }

        mView.mTabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {
                LogUtil.e("=====onTabReselected=====")
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                LogUtil.e("=====onTabUnselected=====")
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                LogUtil.e("=====onTabSelected=====")
                if(tab.position == 0){
                    EventBus.getDefault().post(NormalEvent("test_list_refresh","1"))
                }else{
                    EventBus.getDefault().post(NormalEvent("ask_list_refresh","1"))
                }
            }
        })

        mView.mRightText.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if(v == mView.mRightText) {
            val intent = Intent(mView.mContext,PublishAskTestActivity::class.java)
            val currentItem = mView.mViewPager.currentItem
            when(currentItem) {
                0 -> {
                    intent.putExtra("type","test")
                }
                1 -> {
                    intent.putExtra("type","ask")
                }
            }
            intent.putExtra("isAdd","1")
            mView.mContext.startActivity(intent)
        }
    }


    override fun getSpotState(user_id: String, classroom_id: String, class_id: String) {
        subscriptions.add(RetrofitProvider.getInstance().getSpotState(user_id,classroom_id,class_id)
                .compose(RetrofitProvider.applyScheduler())
                .subscribe({
                    LogUtil.e("---resultasktest----" + Gson().toJson(it))
                    if (it.code == 0) {
                        if(it.data.test > 0) {
                            mView.mDot1.visibility = View.VISIBLE
                        }else{
                            mView.mDot1.visibility = View.GONE
                        }
                        if(it.data.questionnaire > 0) {
                            mView.mDot2.visibility = View.VISIBLE
                        }else{
                            mView.mDot2.visibility = View.GONE
                        }
                        view.onSuccess(BaseOperation.GET_SPOT_STATE,it)
                    } else {
                        view.onFail(BaseOperation.GET_SPOT_STATE, it.msg)
                    }
                }, {
                    view.onFail(BaseOperation.GET_SPOT_STATE, it.localizedMessage ?: it.toString())
                }))
    }

}
