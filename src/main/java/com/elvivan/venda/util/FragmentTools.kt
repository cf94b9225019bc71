/*
 * Creates fragments by reflection from a reified type and derives tags from class names; the
 * private builder also sets a new Bundle of the given pairs as arguments.
 */
package com.elvivan.venda.util

import android.os.Bundle
import android.support.v4.app.Fragment
import java.io.Serializable

/**
 * 新建一个指定的fragment实例，并把参数放入它的arguments
 */
private inline fun <reified T : Fragment> getFragmentInstance(vararg params: Pair<String, Any?>): T {
    // newInstance needs an accessible no-argument constructor on the fragment class.
    val fragment: Fragment = T::class.java.newInstance()
    val bundle = Bundle()
    params.forEach {
        // A null value matches no branch, so its key is left out.
        when (it.second) {
            is Int -> bundle.putInt(it.first, it.second as Int)
            is String -> bundle.putString(it.first, it.second as String)
            is Serializable -> bundle.putSerializable(it.first, it.second as Serializable)
            is Float -> bundle.putFloat(it.first, it.second as Float)
            is Long -> bundle.putLong(it.first, it.second as Long)
            is Boolean -> bundle.putBoolean(it.first, it.second as Boolean)
        }
    }
    fragment.arguments = bundle
    return fragment as T
}

/**
 * 返回一个指定的fragment实例
 * 使用：getFragmentInstance<HomeFragment>()
 */
inline fun <reified T : Fragment> getFragmentInstance(): T = T::class.java.newInstance()

inline fun <reified T> createTag() = T::class.java.simpleName!!
