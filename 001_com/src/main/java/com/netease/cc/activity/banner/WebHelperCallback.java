package com.netease.cc.activity.banner;

import com.netease.cc.js.WebHelperListener;

/** What the banner page's web page may ask: a title, and closing the page. */
class WebHelperCallback implements WebHelperListener {
    private final BannerActivity activity;

    WebHelperCallback(BannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setTitle(String title) {
        activity.titleView.setText(title);
    }

    @Override
    public void close() {
        activity.closeActivity();
    }
}
