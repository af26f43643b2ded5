package com.netease.ccdsroomsdk.activity.giftpanel.util;

import com.netease.cc.common.ui.PermissionDialog;

/** Stand-in for the live-room SDK's gift-panel dialog helper: a dialog is closed and let go. */
public class DialogHelper {
    public static PermissionDialog releaseDialog(PermissionDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return null;
    }
}
