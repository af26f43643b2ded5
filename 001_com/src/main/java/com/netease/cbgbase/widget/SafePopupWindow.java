/*
 * Guards two popup calls: a drop-down is skipped when the anchor is null or not attached to a
 * window, and runtime exceptions from showing or dismissing are printed instead of thrown.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/** A PopupWindow whose show and dismiss never crash when the anchor's window is gone. */
public class SafePopupWindow extends PopupWindow {

    public SafePopupWindow() {
        super();
    }

    public SafePopupWindow(Context context) {
        super(context);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // A null window token means the anchor has no window to attach to.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        try {
            super.showAsDropDown(anchor, xoff, yoff);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
