package com.netease.glfacedetect.activity;

import app.face.ResultCallback;

/** With the frames saved, uploads the video and frames; without them, shows the failed result. */
class FaceDetectResultListener implements ResultCallback {
    final FaceDetectActivity activity;

    FaceDetectResultListener(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, String zipPath) {
        if (activity.isFinishing()) {
            return;
        }
        if (success) {
            LoopUploadActivity.start(activity, activity.taskManager.getToken(), activity.token, zipPath, 100);
        } else {
            FaceDetectResultActivity.start(activity, 2, 1500, "", false, 100);
        }
    }
}
