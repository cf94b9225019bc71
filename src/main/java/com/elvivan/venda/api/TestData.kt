/*
 * Mutable holder of four nullable fields that default to null and are compared by value.
 */
package com.elvivan.venda.api

data class TestData(
        var testTitle:String? = null,
        var testNum:Int? = null,//收集数量
        var testTime:String? = null,
        var testStatus:Int? = null
)
