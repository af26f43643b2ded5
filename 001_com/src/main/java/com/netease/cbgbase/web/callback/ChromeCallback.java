package com.netease.cbgbase.web.callback;

import android.view.View;
import android.webkit.WebChromeClient;

/** What an older web page does when its page asks for the fullscreen (video) view, set through CustomWebActivity.webChromeClient. */
public interface ChromeCallback {
    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    View createLoadingView();

    void hideCustomView();
}
