/*
 * Tencent X5 web view set up for in-app browsing. Every constructor installs the same client and
 * runs init, so views built from code or XML behave alike. The client opens clicked links inside
 * this view. init turns on JavaScript, DOM storage, zoom and wide viewport, blocks file URLs from
 * reaching other files or origins, and disables caching.
 */
package com.elvivan.venda.x5

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.lang.reflect.InvocationTargetException

class X5WebView : WebView {
    private val client = object : WebViewClient() {
        // Returning true tells the engine the app handled the URL; loading it here keeps
        // navigation in this view.
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            webView!!.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }

    /**
     * Lazy, so settings is first read when init runs from a constructor, after the super call.
     */
    private val webSetting by lazy { settings }

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) {
        webViewClient = client
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):
            super(context, attrs, defStyleAttr) {
        webViewClient = client
        init()
    }

    constructor(context: Context?): super(context) {
        webViewClient = client
        init()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun init() {
        this.view.overScrollMode = View.OVER_SCROLL_NEVER
        webSetting.javaScriptEnabled = true
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        webSetting.allowFileAccess = true//设置可以访问文件
        webSetting.setAllowFileAccessFromFileURLs(false)
        webSetting.setAllowUniversalAccessFromFileURLs(false)
        webSetting.builtInZoomControls = true //support zoom 展示缩放按钮
        webSetting.defaultZoom = WebSettings.ZoomDensity.CLOSE
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //other stuff
        webSetting.setSupportZoom(true)
        webSetting.useWideViewPort = true
        webSetting.setSupportMultipleWindows(true)
        webSetting
        webSetting.domStorageEnabled = true
        webSetting.setGeolocationEnabled(true)
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND)
        // Every load goes to the network instead of using cached copies.
        webSetting.cacheMode= WebSettings.LOAD_NO_CACHE
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun stopPlay() {
        // Looks up the public onPause by name and calls it on this view; the reflection exceptions
        // declared above reach the caller.
        val method = javaClass.getMethod("onPause")
        method.invoke(this)
    }

    fun canScale(){
    }

}
