package com.netease.cc.activity.more.feedback;

import android.view.View;

/** The GM page's back arrow: the web view on top goes, showing the one beneath; with one left, the page closes. */
class BackClickListener implements View.OnClickListener {
    private final NtGmActivity activity;

    BackClickListener(NtGmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int count = activity.webContainer.getChildCount();
        if (count <= 1) {
            activity.finish();
            return;
        }
        activity.webContainer.removeViewAt(count - 1);
        activity.helpers.remove(activity.helpers.size() - 1).destroy();
        View below = activity.webContainer.getChildAt(count - 2);
        below.setVisibility(View.VISIBLE);
        activity.currentWebView = (com.tencent.smtt.sdk.WebView) below;
        activity.updateCloseButton();
    }
}
