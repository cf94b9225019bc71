/*
 * Mutable holder whose three fields are nullable and default to null.
 */
package com.elvivan.venda.api

data class AskData(
        var askTitle:String? = null,
        var askNum:Int? = null,//收集数量
        var askStatus:Int? = null
)
