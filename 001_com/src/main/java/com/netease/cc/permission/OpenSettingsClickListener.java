package com.netease.cc.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the given settings intent, or the app's own settings page. A settings prompt (type 0)
 * waits for the page to return; a permission request ends refused, its requester checks again
 * later.
 */
class OpenSettingsClickListener implements View.OnClickListener {
    private final PermissionActivity activity;
    private final Intent intent;

    OpenSettingsClickListener(PermissionActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        Intent settings = intent != null ? intent
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        if (activity.requestType == 1) {
            activity.startActivity(settings);
            activity.finishDenied(false);
        } else {
            activity.startActivityForResult(settings, 1);
        }
    }
}
