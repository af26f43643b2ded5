/*
 * Shows a page's load progress in an optional bar, hiding it from 100; destroy drops the bar and
 * releases the helper.
 */
package com.netease.cc.js.webview;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

/** Stand-in (live-room SDK web helper): the chrome client that shows a page's load progress. */
public class BaseWebChromeClient extends WebLifecycleHelper {
    private ProgressBar progressBar;
    private WindowHandler windowHandler;

    public BaseWebChromeClient(Activity activity, Window window) {
        super(activity, window);
    }

    public void setWindowHandler(WindowHandler handler) {
        windowHandler = handler;
    }

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setProgressBar(ProgressBar bar) {
        progressBar = bar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    public void destroy() {
        progressBar = null;
        windowHandler = null;
        release();
    }
}
