package com.netease.cc.js.webview;

import com.tencent.smtt.sdk.WebView;

/** Stand-in (live-room SDK web helper): a web page's settings, and loading a url into it. */
public class WebViewUtil {
    public static void setupWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    public static void loadUrl(WebView webView, String url) {
        WebViewLoader.loadUrl(webView, url);
    }
}
