package com.netease.glfacedetect.activity;

import android.view.View;

/** The result screen's action: back to the check (result -1000 keeps it open) unless retrying is barred. */
class ResultActionClickListener implements View.OnClickListener {
    final FaceDetectResultActivity activity;

    ResultActionClickListener(FaceDetectResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
        }
        if (activity.isRetryDisabled()) {
            activity.finishWithResult();
        } else {
            activity.setResult(-1000);
            activity.finish();
        }
    }
}
