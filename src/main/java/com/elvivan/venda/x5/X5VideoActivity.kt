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
}
