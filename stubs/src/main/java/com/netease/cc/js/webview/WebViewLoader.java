package com.netease.cc.js.webview;

import com.tencent.smtt.sdk.WebView;

/** Stand-in (live-room SDK web helper): loads a url into a web view, and frees the view at its end. */
public class WebViewLoader {
    public static void loadUrl(WebView webView, String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    public static void destroy(WebView webView) {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    public static void initWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }
}
