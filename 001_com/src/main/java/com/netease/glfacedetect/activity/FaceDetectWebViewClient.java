package com.netease.glfacedetect.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the web screen's links in its own WebView. */
class FaceDetectWebViewClient extends WebViewClient {
    final WebActivity activity;

    FaceDetectWebViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
