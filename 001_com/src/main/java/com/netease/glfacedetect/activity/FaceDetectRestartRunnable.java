package com.netease.glfacedetect.activity;

/** Starts the check over when the face has not been found in time (see scheduleRestartTask). */
class FaceDetectRestartRunnable implements Runnable {
    final FaceDetectActivity activity;

    FaceDetectRestartRunnable(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setState(5);
    }
}
