/*
 * Property delegate persisting one value in SharedPreferences, choosing the typed accessor from
 * the runtime type of the default or new value. Only String, Int, Boolean, Float and Long work;
 * anything else throws IllegalArgumentException.
 */
package com.elvivan.venda.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.elvivan.venda.base.BaseApp
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SpUtil<T : Any>(val name: String, val default: T) : ReadWriteProperty<Any?, T> {
    /**
     * The file name and the key are both name, so each delegate gets its own preferences file;
     * lazy waits until first access to touch BaseApp.instance.
     */
    private val values: SharedPreferences by lazy {
        BaseApp.instance.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return get(name, default)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        put(name, value)
    }

    private fun <U> get(name: String, default: U): U = with(values) {
        val result: Any = when (default) {
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            is Long -> getLong(name, default)
            else -> throw IllegalArgumentException("不好意思,没有找到")
        }
        result as U
    }

    @SuppressLint("CommitPrefEdits")
    private fun <U> put(name: String, value: U) = with(values.edit()) {
        // The when yields the editor from the chosen put call, so apply() then commits it
        // asynchronously.
        when (value) {
            is Int -> putInt(name, value)
            is String -> putString(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            is Long -> putLong(name, value)
            else -> throw  IllegalArgumentException("不好意思,保存失败")
        }.apply()
    }
}
