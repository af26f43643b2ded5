package com.netease.glfacedetect.activity;

import android.view.View;

/** The camera permission was sent to the settings: asked again on resume. */
class FaceDetectAllowListener implements View.OnClickListener {
    final FaceDetectActivity activity;

    FaceDetectAllowListener(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.needPermissionRecheck = true;
    }
}
