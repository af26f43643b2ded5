package com.netease.glfacedetect.activity;

/** The permission answer came without a denial: try to start again. */
class FaceDetectPermissionRetryRunnable implements Runnable {
    final FaceDetectActivity activity;

    FaceDetectPermissionRetryRunnable(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkAndInit();
    }
}
