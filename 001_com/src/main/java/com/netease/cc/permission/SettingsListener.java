package com.netease.cc.permission;

import android.content.DialogInterface;

/** A prompt of the request was closed with no answer: the request counts as refused. */
class SettingsListener implements DialogInterface.OnDismissListener {
    private final PermissionActivity activity;

    SettingsListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.isFinishing()) {
            activity.finishDenied(false);
        }
    }
}
