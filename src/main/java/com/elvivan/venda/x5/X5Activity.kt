package com.elvivan.venda.x5

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.elvivan.venda.R
import com.elvivan.venda.base.BaseActivity

/**
 * Shows a downloaded local document; its absolute path comes in the bundle's "path".
 */
class X5Activity : BaseActivity() {

    var mX5WebView: X5WebView?= null

    var path: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        path = intent.extras?.getString("path")
        initView()
    }

    fun initView() {
        mX5WebView = X5WebView(this)
        (findViewById(R.id.webview) as FrameLayout).addView(mX5WebView)
        mX5WebView!!.loadUrl("file://$path")
        (findViewById(R.id.back) as LinearLayout).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        // The code-built web view is taken out of its container and destroyed with the screen.
        (findViewById(R.id.webview) as FrameLayout).removeView(mX5WebView)
        mX5WebView?.destroy()
        super.onDestroy()
    }
}
