/*
 * Runnable that ends the current detect-session queue when a session exists, then advances the
 * activity with showNextColor.
 */
package com.netease.glfacedetect.activity;

class FaceDetectFinishRunnable implements java.lang.Runnable {
    final FaceDetectActivity activity;

    FaceDetectFinishRunnable(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.detectSession != null) {
            activity.detectSession.endQueue();
        }
        activity.showNextColor();
    }

}
