/*
 * Gives BaseFragment the fragment_student_center layout; initFragment performs no setup at all.
 */
package com.elvivan.venda.student_center

import com.elvivan.venda.R
import com.elvivan.venda.base.BaseFragment

class StudentCenterFragment : BaseFragment() {
    override fun getContentView()= R.layout.fragment_student_center
    override fun initFragment() {

    }


}
