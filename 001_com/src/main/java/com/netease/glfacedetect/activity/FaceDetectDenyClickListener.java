/*
 * Handles refusal of the camera-permission explanation: closes the dialog and ends the screen with
 * result 1402, the same cancelled code the back button uses.
 */
package com.netease.glfacedetect.activity;

import android.view.View;

import ui.dialog.CommonDialog;

/** The camera-permission explanation's refuse: the check ends cancelled (1402). */
class FaceDetectDenyClickListener implements View.OnClickListener {
    final FaceDetectActivity activity;
    final CommonDialog dialog;

    FaceDetectDenyClickListener(FaceDetectActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The result must be set before finish() for the caller's onActivityResult to receive
        // 1402.
        activity.setResult(1402);
        activity.finish();
    }
}
