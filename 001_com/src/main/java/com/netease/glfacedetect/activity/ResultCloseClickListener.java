package com.netease.glfacedetect.activity;

import android.view.View;

/** The result screen's close button: leaves with the result. */
class ResultCloseClickListener implements View.OnClickListener {
    final FaceDetectResultActivity activity;

    ResultCloseClickListener(FaceDetectResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
