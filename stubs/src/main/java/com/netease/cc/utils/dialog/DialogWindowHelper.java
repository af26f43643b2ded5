package com.netease.cc.utils.dialog;

import android.app.Dialog;
import android.view.WindowManager;

/** Stand-in for the live-room SDK's dialog window styler: the room behind is dimmed or not; the SDK's window styles are not here. */
public class DialogWindowHelper {
    public static void applyWindowStyle(Dialog dialog, boolean dimBehind) {
        if (dialog.getWindow() != null && !dimBehind) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
