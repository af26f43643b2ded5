package com.netease.cc.js;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** The room page's web client: a finished page tells the helper's page-load listener. */
class RoomWebViewClient extends WebViewClient {
    private final RoomWebHelper helper;

    RoomWebViewClient(RoomWebHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        helper.onPageFinish();
    }
}
