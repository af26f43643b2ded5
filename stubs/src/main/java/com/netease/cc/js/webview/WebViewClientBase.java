package com.netease.cc.js.webview;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** Stand-in for the live-room SDK's base web client (in no file): a link that no caller takes loads in the same view. */
public class WebViewClientBase extends WebViewClient {
    public boolean handleUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
