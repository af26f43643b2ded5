package com.netease.glfacedetect.activity;

import com.netease.glfacedetect.video.cameraview.CameraListener;
import com.netease.glfacedetect.video.cameraview.VideoResult;

/** When the recording is done the chosen frames are saved and zipped; a failed one shows the result screen. */
class FaceDetectPreviewCallback extends CameraListener {
    final FaceDetectActivity activity;

    FaceDetectPreviewCallback(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoTaken(VideoResult result) {
        if (activity.detectSession != null) {
            activity.detectSession.finish();
            activity.detectSession.processResults();
        }
    }

    @Override
    public void onVideoFailed(VideoResult result, Throwable exception) {
        FaceDetectResultActivity.start(activity, 2, 1500, "", false, 100);
    }
}
