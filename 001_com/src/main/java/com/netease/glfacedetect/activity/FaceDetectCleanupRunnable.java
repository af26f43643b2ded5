package com.netease.glfacedetect.activity;

/** On the camera thread after closing: frees the detection engine and its frames. */
class FaceDetectCleanupRunnable implements Runnable {
    final FaceDetectActivity activity;

    FaceDetectCleanupRunnable(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.detectSession != null) {
            activity.detectSession.release();
        }
    }
}
