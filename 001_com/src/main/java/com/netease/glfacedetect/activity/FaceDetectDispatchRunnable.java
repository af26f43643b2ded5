package com.netease.glfacedetect.activity;

/** On the main thread: shows the tip of a frame's result; a face found while aiming starts the light steps. */
class FaceDetectDispatchRunnable implements Runnable {
    final FaceDetectActivity activity;
    final int resultCode;

    FaceDetectDispatchRunnable(FaceDetectActivity activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        activity.showTip(resultCode);
        if (activity.state == 1 && resultCode == 0) {
            activity.setState(2);
        }
    }
}
