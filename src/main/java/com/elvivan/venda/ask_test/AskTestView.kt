package com.elvivan.venda.ask_test

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.widget.TextView

import com.elvivan.venda.base.BaseView

interface AskTestView {

    val mDot1:TextView
    val mDot2:TextView
    val mTabLayout: TabLayout
    val mViewPager: ViewPager
    val mContext : Context
    val mTopTitle : TextView
    val mRightText : TextView
    val mFragmentList : MutableList<Fragment>
    val mFragmentManager : FragmentManager
    val mTitles: Array<String>
    interface View : BaseView<Presenter>

    interface Presenter {

        fun getSpotState(user_id: String, classroom_id: String, class_id: String)

    }

}
