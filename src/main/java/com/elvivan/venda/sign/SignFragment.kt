/*
 * Supplies the fragment_sign layout to BaseFragment and leaves the initFragment hook empty.
 */
package com.elvivan.venda.sign

import com.elvivan.venda.R
import com.elvivan.venda.base.BaseFragment

class SignFragment : BaseFragment() {
    override fun getContentView()=R.layout.fragment_sign
    override fun initFragment() {
    }

}
