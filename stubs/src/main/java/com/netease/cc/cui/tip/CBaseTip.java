package com.netease.cc.cui.tip;

import android.widget.PopupWindow;

/** Stand-in for the live-room SDK's tip window: a popup by an anchor view. */
public class CBaseTip {
    final PopupWindow window = new PopupWindow();

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
