package com.netease.cbgbase.web.client;

/** What an older web page does when a page has loaded, set through CustomWebActivity.webViewClient. */
public class WebViewClientCallback {
    public void onPageFinished(String url) {
    }
}
