/*
 * Runnable whose only effect, each time it runs, is setting the face-detect activity's state to 3.
 */
package com.netease.glfacedetect.activity;

class FaceDetectDelayedHideRunnable implements java.lang.Runnable {
    final FaceDetectActivity activity;

    FaceDetectDelayedHideRunnable(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setState(3);
    }

}
