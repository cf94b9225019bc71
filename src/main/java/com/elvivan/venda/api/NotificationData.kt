/*
 * Mutable holder of two strings and an Int, all nullable and null by default.
 */
package com.elvivan.venda.api

data class NotificationData(
        var title:String? = null,
        var time:String? = null,
        var readStatus:Int? = null//阅读状态
)
