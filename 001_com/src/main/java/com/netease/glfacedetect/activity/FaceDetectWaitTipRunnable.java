package com.netease.glfacedetect.activity;

/** After a short wait, checks again whether the settings have come. */
class FaceDetectWaitTipRunnable implements Runnable {
    final FaceDetectActivity activity;

    FaceDetectWaitTipRunnable(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setState(4);
    }
}
