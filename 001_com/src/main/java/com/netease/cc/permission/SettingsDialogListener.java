package com.netease.cc.permission;

import com.netease.cc.permission.request.core.PermissionManager;

/** One permission: granted closes with success; refused leads to the settings prompt. */
class SettingsDialogListener implements PermissionManager.Callback {
    private final PermissionActivity activity;

    SettingsDialogListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.finishGranted(false);
    }

    @Override
    public void onDenied() {
        activity.showSettingsDialog(activity.requestCodes[0], null);
    }
}
