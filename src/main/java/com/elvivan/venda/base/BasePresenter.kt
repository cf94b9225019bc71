package com.elvivan.venda.base

/**
 * Presenter基类
 */

interface BasePresenter<V : BaseView<*>, in M> {

}
