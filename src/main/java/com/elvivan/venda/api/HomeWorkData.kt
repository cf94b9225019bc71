/*
 * Mutable holder of three nullable strings, null by default, compared by value.
 */
package com.elvivan.venda.api

data class HomeWorkData(
        var title :String? = null,
        var content:String? = null,
        var time:String? = null
)
