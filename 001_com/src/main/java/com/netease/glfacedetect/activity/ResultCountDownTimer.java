package com.netease.glfacedetect.activity;

/** Shows the seconds left on the result screen's action, then leaves the screen with its result. */
class ResultCountDownTimer extends PausableCountDownTimer {
    final FaceDetectResultActivity activity;

    ResultCountDownTimer(FaceDetectResultActivity activity) {
        this.activity = activity;
    }

    @Override
    void onTick(long millisUntilFinished) {
        activity.actionTv.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    void onFinish() {
        activity.finishWithResult();
    }
}
