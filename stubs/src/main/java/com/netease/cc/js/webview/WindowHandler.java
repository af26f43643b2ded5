package com.netease.cc.js.webview;

import android.view.Window;

/** Stand-in (live-room SDK web helper): the page window a web page's full-screen view would use. */
public class WindowHandler {
    final Window window;

    public WindowHandler(Window window) {
        this.window = window;
    }
}
