package com.netease.cc.permission;

import android.view.View;

/** Cancel on the settings prompt: a permission request ends refused, a settings prompt just closes. */
class CancelClickListener implements View.OnClickListener {
    private final PermissionActivity activity;

    CancelClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.requestType == 1) {
            activity.finishDenied(false);
        } else {
            activity.finish();
        }
    }
}
