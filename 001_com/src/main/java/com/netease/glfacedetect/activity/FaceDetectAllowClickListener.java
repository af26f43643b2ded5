/*
 * Handles agreement to the camera-permission explanation: closes the dialog, records in private
 * preferences that it was agreed to, then has the screen check and start again.
 */
package com.netease.glfacedetect.activity;

import android.content.Context;
import android.view.View;

import ui.dialog.CommonDialog;

/** The camera-permission explanation's agree: remembered, then the permission is asked for. */
class FaceDetectAllowClickListener implements View.OnClickListener {
    final FaceDetectActivity activity;
    final CommonDialog dialog;

    FaceDetectAllowClickListener(FaceDetectActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read made right after already sees true.
        activity.getSharedPreferences("gl_face_detect_sdk", Context.MODE_PRIVATE).edit()
                .putBoolean("gl_face_detect_sdk_has_check_camera", true).apply();
        activity.checkAndInit();
    }
}
