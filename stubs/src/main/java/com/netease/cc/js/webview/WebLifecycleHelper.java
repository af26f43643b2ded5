package com.netease.cc.js.webview;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Stand-in (live-room SDK web helper): the chrome client of its web pages, bound to the page's
 * activity and window until release(). The X5 stand-in offers no file chooser, so no activity
 * result comes back to it.
 */
public class WebLifecycleHelper extends WebChromeClient {
    protected Activity activity;
    protected Window window;

    public WebLifecycleHelper(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        activity = null;
        window = null;
    }
}
