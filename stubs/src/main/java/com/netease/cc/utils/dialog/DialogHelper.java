package com.netease.cc.utils.dialog;

import android.app.Dialog;

/**
 * Stand-in for the live-room SDK's dialog helper (com.netease.cc.utils.dialog has no file in the
 * repo): whether back and a touch outside close the dialog.
 */
public class DialogHelper {
    public static void setCancelable(Dialog dialog, boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }
}
