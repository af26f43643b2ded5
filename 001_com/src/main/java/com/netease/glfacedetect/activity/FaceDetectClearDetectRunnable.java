package com.netease.glfacedetect.activity;

/** On the camera thread: stops handing frames to the detection. */
class FaceDetectClearDetectRunnable implements Runnable {
    final FaceDetectActivity activity;

    FaceDetectClearDetectRunnable(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.faceDetector != null) {
            activity.faceDetector.setPictureListener(null);
        }
    }
}
