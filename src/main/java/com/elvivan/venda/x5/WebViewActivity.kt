/*
 * Shows the page named by the "url" extra in a web view built in code and placed in the layout's
 * container; onDestroy later removes and destroys it. getNewData rewrites an HTML string with
 * jsoup so its images fit the screen.
 */
package com.elvivan.venda.x5

import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.elvivan.venda.R
import com.elvivan.venda.base.BaseActivity
import com.elvivan.venda.util.ScreenUtils
import org.jsoup.Jsoup

class WebViewActivity : BaseActivity() {

    var mX5WebView: X5WebView?= null

    var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        url = intent.getStringExtra("url")
        initView()
    }

    /**
     * The web view is created here rather than in XML, so it is added to the FrameLayout before it
     * loads the URL.
     */
    fun initView() {
        mX5WebView = X5WebView(this)
        (findViewById(R.id.webview) as FrameLayout).addView(mX5WebView)
        mX5WebView!!.loadUrl(url)
        (findViewById(R.id.back) as LinearLayout).setOnClickListener { finish() }

    }

    override fun onDestroy() {
        // The code-built web view is taken out of its container and destroyed with the screen.
        (findViewById(R.id.webview) as FrameLayout).removeView(mX5WebView)
        mX5WebView?.destroy()
        super.onDestroy()
    }
    /**
     * Parses the HTML, centers paragraphs matched by p:has(png) and gives them the screen width as
     * max-width. It then caps every img at full width with auto height, both as attributes and as
     * an inline style, and returns the serialized document. Each style set here replaces any style
     * the element had, so <img src="a.png" style="width:50px"> ends up with
     * style="max-width:100%;height:auto".
     */
    fun getNewData(data: String?): String {
        val document= Jsoup.parse(data)
        val elements=document.select("p:has(png)")
        for (e in elements) {
            e.attr("style", "text-align:center")
            e.attr("max-width", ScreenUtils.getScreenWidth(this).toString())
                    .attr("height", "auto")
        }
        val itemElements= document.select("img")
        for (element in itemElements) {
            element.attr("max-width", "100%").attr("height", "auto")
            element.attr("style", "max-width:100%;height:auto")
        }
        Log.i("newData:", document.toString())
        return document.toString()
    }
}
