/*
 * Declares the contract for a notification and homework screen. The outer interface has the
 * implementer supply tab titles, a context, a fragment manager and fragment list, a ViewPager with
 * its TabLayout, and several TextViews. The nested View and Presenter are paired through
 * BaseView<Presenter>.
 */
package com.elvivan.venda.notification_homework

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.widget.TextView

import com.elvivan.venda.base.BaseView

interface NotificationHomeworkView {
    /**当前名称*/
    val mTitles: Array<String>

    /**当前上下文*/
    val mContext: Context

    val mFragmentManager: FragmentManager
    val mFragmentList: MutableList<Fragment>
    val mViewPager: ViewPager
    val mTabLayout: TabLayout
    val mTopTitle: TextView
    val mDot1: TextView
    val mDot2: TextView
    val mRightText: TextView

    interface View : BaseView<Presenter> {
    }

    interface Presenter {
        /**
         * The user, classroom and class ids are all passed as plain strings; this is the only call
         * Presenter declares.
         */
        fun getSpotState(user_id: String, classroom_id: String, class_id: String)

    }
}
