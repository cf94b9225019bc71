/*
 * Same setup as SignFragment: the fragment_sign layout with an empty initFragment hook.
 */
package com.elvivan.venda.sign

import com.elvivan.venda.R
import com.elvivan.venda.base.BaseFragment

class SignFragment1: BaseFragment() {
    override fun getContentView()= R.layout.fragment_sign
    override fun initFragment() {
    }
}
