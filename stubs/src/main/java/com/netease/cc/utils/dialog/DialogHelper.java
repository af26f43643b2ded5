package com.netease.cc.utils.dialog;

import android.app.Dialog;

/**
 * Stand-in for the live-room SDK's dialog helper (com.netease.cc.utils.dialog has no file in the
 * repo): whether back and a touch outside close the dialog; a room dialog's window.
 */
public class DialogHelper {
    public static void setCancelable(Dialog dialog, boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * A room dialog's window: it covers the room, its content at the bottom. The SDK's window
     * animations are not here (animStyle 0 is none); the room behind is dimmed only when asked.
     */
    public static void setupWindow(Dialog dialog, int animStyle, boolean dimBehind) {
        android.view.Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(android.view.Gravity.BOTTOM);
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        if (!dimBehind) {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
