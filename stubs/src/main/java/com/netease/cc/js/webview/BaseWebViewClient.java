package com.netease.cc.js.webview;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Stand-in (live-room SDK web helper): the base web view client of its web pages. Where a page
 * intercepts links, a web link stays in the web view and any other opens its app.
 */
public class BaseWebViewClient extends WebViewClient {
    protected boolean isInterceptEnabled() {
        return false;
    }

    protected boolean handleUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }

    protected boolean handleUrl(WebView view, String url) {
        if (!isInterceptEnabled() || url.startsWith("http")) {
            return false;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
