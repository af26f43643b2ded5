/*
 * Resizes the web view: it shrinks by the keyboard's height while the keyboard shows, and
 * otherwise gets back its recorded real height.
 */
package com.netease.cc.js;

import android.graphics.Rect;
import android.view.ViewGroup;

/** The web view keeps above the soft keyboard while it shows, and gets its own height back after. */
class HeightChangeRunnable implements Runnable {
    private final WebHelper helper;

    HeightChangeRunnable(WebHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // A real height of zero means none has been recorded, so nothing is resized.
        if (helper.context == null || helper.webView == null || helper.webviewRealHeight == 0) {
            return;
        }
        int height = helper.webviewRealHeight;
        if (helper.mIsSoftKeyboardShowing) {
            Rect rect = new Rect();
            helper.context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The keyboard's height is the start height minus the visible frame. For example, a
            // start of 2000, a visible frame of 1200 and a real height of 1500 give 700.
            height -= helper.decorViewInitHeight - (rect.bottom - rect.top);
        }
        ViewGroup.LayoutParams params = helper.webView.getLayoutParams();
        if (params != null) {
            params.height = height;
            helper.webView.setLayoutParams(params);
        }
    }
}
