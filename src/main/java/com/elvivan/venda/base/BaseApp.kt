/*
 * Keeps the running Application in a static instance that is set in onCreate; reading it before
 * then throws IllegalStateException.
 */
package com.elvivan.venda.base

import android.app.Application

import kotlin.properties.Delegates

open class BaseApp : Application() {
    companion object {
        var instance: BaseApp by Delegates.notNull()
    }


    override fun onCreate() {
        super.onCreate()
        instance = this

    }
}
