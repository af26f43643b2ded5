/*
 * Ends a multi-permission request: granted closes the activity with success, refused with failure,
 * both passing false because this is not the request made at app start.
 */
package com.netease.cc.permission;

import com.netease.cc.permission.request.core.PermissionManager;

/** Several permissions: all granted closes with success, any refused with failure. */
class RationaleListener implements PermissionManager.Callback {
    private final PermissionActivity activity;
    private final String[] permissions;

    RationaleListener(PermissionActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onGranted() {
        activity.finishGranted(false);
    }

    @Override
    public void onDenied() {
        activity.finishDenied(false);
    }
}
