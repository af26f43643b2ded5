/*
 * Ends the app-start request on both outcomes, passing true to finishGranted or finishDenied so
 * the result goes back marked as that request's.
 */
package com.netease.cc.permission;

import com.netease.cc.permission.request.core.PermissionManager;

/** The request made at app start: its result goes back marked as such. */
class StorageResultListener implements PermissionManager.Callback {
    private final PermissionActivity activity;
    private final int[] codes;
    private final String[] permissions;

    StorageResultListener(PermissionActivity activity, int[] codes, String[] permissions) {
        this.activity = activity;
        this.codes = codes;
        this.permissions = permissions;
    }

    @Override
    public void onGranted() {
        activity.finishGranted(true);
    }

    @Override
    public void onDenied() {
        activity.finishDenied(true);
    }
}
