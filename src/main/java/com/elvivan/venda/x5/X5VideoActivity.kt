package com.elvivan.venda.x5

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.elvivan.venda.R
import com.elvivan.venda.base.BaseActivity

/**
 * Plays the media at the "videoUrl" extra in the web view; leaving the screen stops playback.
 */
class X5VideoActivity : BaseActivity() {

    var mX5WebView: X5WebView?= null

    var videoUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        videoUrl = intent.getStringExtra("videoUrl")
        initView()
    }

    fun initView() {
        mX5WebView = X5WebView(this)
        (findViewById(R.id.webview) as FrameLayout).addView(mX5WebView)
        mX5WebView!!.loadUrl(videoUrl)
        (findViewById(R.id.back) as LinearLayout).setOnClickListener { finish() }
    }

    override fun onPause() {
        super.onPause()
        mX5WebView?.stopPlay()
    }

    override fun onDestroy() {
        // The code-built web view is taken out of its container and destroyed with the screen.
        (findViewById(R.id.webview) as FrameLayout).removeView(mX5WebView)
        mX5WebView?.destroy()
        super.onDestroy()
    }
}
