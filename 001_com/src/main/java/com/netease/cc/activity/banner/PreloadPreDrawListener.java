package com.netease.cc.activity.banner;

import android.view.ViewTreeObserver;

import com.netease.cc.js.webview.WebViewUtil;
import com.netease.cc.util.UrlUtil;

/** Before the web view is first drawn: the page's link is loaded into it, once. */
class PreloadPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final BannerActivity activity;

    PreloadPreDrawListener(BannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.webView.getViewTreeObserver().removeOnPreDrawListener(this);
        if (activity.linkUrl != null && !activity.linkUrl.isEmpty()) {
            WebViewUtil.loadUrl(activity.webView, UrlUtil.processUrl(activity.linkUrl));
        }
        return true;
    }
}
