package com.elvivan.venda.notification_homework

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages the given fragments; the title at the same index names each page (TabLayout reads it).
 */
class CommonPagerAdapter(val mTitles: Array<String>, val mFragmentList: List<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = mFragmentList[position]

    override fun getCount(): Int = mFragmentList.size

    override fun getPageTitle(position: Int): CharSequence = mTitles[position]
}
