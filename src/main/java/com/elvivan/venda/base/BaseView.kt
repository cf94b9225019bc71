/*
 * Screen contract that adds progress and message display to BaseCallBack.
 */
package com.elvivan.venda.base

interface BaseView<in T> : BaseCallBack {
    fun showProgress()
    fun cancelProgress()
    fun showMessage(message: String)
}
