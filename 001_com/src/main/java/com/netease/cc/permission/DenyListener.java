/*
 * Finds the request code paired with the first permission refused for good and opens the settings
 * prompt with that code.
 */
package com.netease.cc.permission;

import com.netease.cc.permission.request.core.PermissionManager;

/** A permission refused for good: the settings prompt names the first such permission. */
class DenyListener implements PermissionManager.DenyListener {
    private final PermissionActivity activity;

    DenyListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNeverAskAgain(String[] permissions) {
        // requestCodes is read at the same index as requestPermissions; when permissions[0]
        // matches none, the first code is used. permissions must be non-empty.
        int code = activity.requestCodes[0];
        for (int i = 0; i < activity.requestPermissions.length; i++) {
            if (activity.requestPermissions[i].equals(permissions[0])) {
                code = activity.requestCodes[i];
                break;
            }
        }
        activity.showSettingsDialog(code, null);
    }
}
