package com.netease.glfacedetect.activity;

import android.view.ViewTreeObserver;

/** Once laid out, moves the back button below the top offset. */
class FaceDetectLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FaceDetectActivity activity;

    FaceDetectLayoutListener(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.adjustTopMargin(activity.backLayout);
    }
}
