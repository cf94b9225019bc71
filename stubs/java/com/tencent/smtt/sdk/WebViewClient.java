// Stand-in for the Tencent TBS (X5) SDK's WebViewClient: the callbacks the stand-in WebView
// passes on from the framework WebView; only the members this app overrides.
package com.tencent.smtt.sdk;

public class WebViewClient {

    /** Return true when the app handles the URL itself; false lets the view load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
