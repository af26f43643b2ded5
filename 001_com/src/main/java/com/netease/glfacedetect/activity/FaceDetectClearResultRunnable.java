package com.netease.glfacedetect.activity;

/** On the camera thread: drops the result callback. */
class FaceDetectClearResultRunnable implements Runnable {
    final FaceDetectActivity activity;

    FaceDetectClearResultRunnable(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resultCallback = null;
    }
}
