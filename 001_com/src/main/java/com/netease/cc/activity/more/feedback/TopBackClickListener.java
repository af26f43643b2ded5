package com.netease.cc.activity.more.feedback;

import android.view.KeyEvent;
import android.view.View;

/** The feedback page's back arrow: back in the web view while it has history, else the page closes. */
class TopBackClickListener implements View.OnClickListener {
    private final FeedBackActivity activity;

    TopBackClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            activity.finish();
        }
    }
}
