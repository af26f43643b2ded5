package com.netease.cc.dialogs.base;

import android.app.Dialog;
import android.content.Context;

/** Stand-in for the live-room SDK's dialog window (com.netease.cc.dialogs has no file in the repo): a dialog of the given theme. */
public class CCDialog extends Dialog {
    public CCDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
