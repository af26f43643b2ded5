package com.netease.cbgbase.web.callback;

import android.view.View;
import android.webkit.WebChromeClient;

/** A ChromeCallback that does nothing until a page overrides what it needs. */
public class WebViewClientCallback implements ChromeCallback {
    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public View createLoadingView() {
        return null;
    }

    @Override
    public void hideCustomView() {
    }
}
