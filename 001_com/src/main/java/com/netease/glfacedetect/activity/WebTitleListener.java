/*
 * Passes each page title from the WebView straight on as the web screen's title, with no check.
 */
package com.netease.glfacedetect.activity;

import android.webkit.WebView;

import app.webchrome.TitleListener;

/** Gives the web screen the page's title. */
class WebTitleListener implements TitleListener {
    final WebActivity activity;

    WebTitleListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleReceived(WebView view, String title) {
        activity.setTitle(title);
    }
}
