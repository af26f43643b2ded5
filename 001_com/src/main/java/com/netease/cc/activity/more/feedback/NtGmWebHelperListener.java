package com.netease.cc.activity.more.feedback;

import com.netease.cc.js.WebHelperListener;

/** What the GM page's web pages may ask: closing the page. */
class NtGmWebHelperListener implements WebHelperListener {
    private final NtGmActivity activity;

    NtGmWebHelperListener(NtGmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void close() {
        activity.finish();
    }
}
