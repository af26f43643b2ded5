/*
 * Ends the screen cancelled with result 1402 when the camera permission is refused; unlike the
 * dialog's refuse button there is no dialog to close here.
 */
package com.netease.glfacedetect.activity;

import android.view.View;

/** No camera permission: the check ends cancelled. */
class FaceDetectDenyListener implements View.OnClickListener {
    final FaceDetectActivity activity;

    FaceDetectDenyListener(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(1402);
        activity.finish();
    }
}
