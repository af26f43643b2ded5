package com.netease.cc.common.ui;

import android.app.Dialog;

/**
 * Stand-in for the live-room SDK's dialog styler (com.netease.cc.common.ui has no such file in the
 * repo): the SDK's window styles (its enter/exit animations) are not here, so the dialog keeps its
 * theme's window as it is.
 */
public class DialogUtils {
    public static void applyStyle(Dialog dialog, int style) {
    }

    /** The screen orientation the dialog's window asks for (ActivityInfo.SCREEN_ORIENTATION_*). */
    public static void setOrientation(Dialog dialog, int orientation) {
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.screenOrientation = orientation;
        dialog.getWindow().setAttributes(params);
    }

    /** The width of the activity's content area. */
    public static int getContentWidth(android.app.Activity activity) {
        return activity.getWindow().getDecorView().getWidth();
    }

    /** The tallest a dialog grows: the activity's content height. */
    public static int getMaxDialogHeight(android.app.Activity activity) {
        return activity.getWindow().getDecorView().getHeight();
    }
}
