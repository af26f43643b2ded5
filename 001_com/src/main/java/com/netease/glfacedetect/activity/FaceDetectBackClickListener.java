package com.netease.glfacedetect.activity;

import android.view.View;

/** The back button: leaves the check cancelled (1402, as the entry screen's back). */
class FaceDetectBackClickListener implements View.OnClickListener {
    final FaceDetectActivity activity;

    FaceDetectBackClickListener(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(1402);
        activity.finish();
    }
}
