package com.netease.cc.activity.banner;

import android.view.View;

/** The web page's back arrow: back in the web view while it has history, else the page closes. */
class BackClickListener implements View.OnClickListener {
    private final BannerActivity activity;

    BackClickListener(BannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.closeActivity();
        }
    }
}
