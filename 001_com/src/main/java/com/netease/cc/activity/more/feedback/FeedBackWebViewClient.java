package com.netease.cc.activity.more.feedback;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The feedback page's links: a new page in the web view gets an entry in the title and colour
 * stacks (its title once loaded, the current bar colour), which back pops.
 */
class FeedBackWebViewClient extends WebViewClient {
    private final FeedBackActivity activity;

    FeedBackWebViewClient(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.titleStack.push("");
        activity.colorStack.push(activity.colorStack.isEmpty() ? 1 : activity.colorStack.peek());
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String title = view.getTitle();
        if (title != null && !title.isEmpty() && !activity.titleStack.isEmpty() && activity.titleStack.peek().isEmpty()) {
            activity.titleStack.pop();
            activity.titleStack.push(title);
            activity.titleView.setText(title);
        }
    }
}
