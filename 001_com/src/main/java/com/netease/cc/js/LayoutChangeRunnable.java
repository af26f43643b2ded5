package com.netease.cc.js;

import android.graphics.Rect;

import com.netease.cc.common.utils.handler.UiThreadHandler;

/**
 * After the window's layout changed: the soft keyboard counts as shown while the visible frame is
 * more than a quarter shorter than at start; when that changes, the web view's height follows.
 */
class LayoutChangeRunnable implements Runnable {
    private final WebHelper helper;

    LayoutChangeRunnable(WebHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper.context == null || helper.decorViewInitHeight == 0) {
            return;
        }
        Rect rect = new Rect();
        helper.context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        boolean showing = (rect.bottom - rect.top) < helper.decorViewInitHeight * 3 / 4;
        if (showing != helper.mIsSoftKeyboardShowing) {
            helper.mIsSoftKeyboardShowing = showing;
            UiThreadHandler.post(helper.heightChangeRunnable);
        }
    }
}
