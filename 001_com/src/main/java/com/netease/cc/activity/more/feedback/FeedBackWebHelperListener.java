package com.netease.cc.activity.more.feedback;

import com.netease.cc.js.WebHelperListener;

/** What the feedback page's web page may ask: a title (it replaces the current page's) and closing. */
class FeedBackWebHelperListener implements WebHelperListener {
    private final FeedBackActivity activity;

    FeedBackWebHelperListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setTitle(String title) {
        activity.titleView.setText(title);
        if (!activity.titleStack.isEmpty()) {
            activity.titleStack.pop();
        }
        activity.titleStack.push(title);
    }

    @Override
    public void close() {
        activity.finish();
    }
}
