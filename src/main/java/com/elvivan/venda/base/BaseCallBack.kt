/*
 * Callback that receives a success result or a failure message for a BaseOperation.
 */
package com.elvivan.venda.base

interface BaseCallBack {
    fun onSuccess(operation: BaseOperation, `object`: Any)
    fun onFail(operation: BaseOperation, message: String)
}
