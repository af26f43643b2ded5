package com.netease.cc.js.webview;

import android.app.Activity;
import android.view.Window;

/** Stand-in (live-room SDK web helper): the plain chrome client of its web pages. */
public class WebChromeClientImpl extends WebLifecycleHelper {
    public WebChromeClientImpl(Activity activity, Window window) {
        super(activity, window);
    }
}
