/*
 * Progress listener for the zip half of the paired upload, mirroring LoopUploadVideoCallback on
 * the shared activity fields. A failure or cancel sets uploadState and cancels the video upload by
 * its sequence. Progress counts only while the video task is unfinished. A success that sees
 * videoUploadTask.isUploading() true sets uploadState to 2 and calls submitUpload.
 * isUploadCancelled suppresses the calls into the activity's UI methods, such as onUploadFailed,
 * onIdle and submitUpload.
 */
package com.netease.glfacedetect.activity;

class LoopUploadZipCallback implements app.upload.UploadProgressListener {
    final LoopUploadActivity activity;

    LoopUploadZipCallback(LoopUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.uploadState = 4;
        app.upload.FileUploadManager.getInstance().cancel(activity.videoUploadTask.getSequence());
        com.netease.cc.common.log.Logger.info("FaceDetectLog", "LoopUploadActivity upload zip onCanceled");
    }

    @Override
    public void onFailure(int i, String s) {
        // Logs before updating the task state here, unlike the video side, which logs last.
        com.netease.cc.common.log.Logger.infoFormat("FaceDetectLog", "LoopUploadActivity upload zip failed code=%s msg=%s", i, s);
        activity.zipUploadTask.setState(2);
        activity.uploadState = 3;
        if (!activity.isUploadCancelled) {
            activity.onUploadFailed(i, s);
        }
        app.upload.FileUploadManager.getInstance().cancel(activity.videoUploadTask.getSequence());
    }

    @Override
    public void onProgress(long l, long l1) {
        if (!activity.videoUploadTask.isFinished()) {
            activity.uploadState = 1;
            if (!activity.isUploadCancelled) {
                // Same percent rule as the video side: 300 of 1200 bytes gives 25; a zero total
                // makes the double division NaN or Infinity before the int cast.
                activity.zipUploadTask.onStateChange((int) (l * 1.0 / l1 * 100.0));
                activity.onIdle();
            }
        }
    }

    @Override
    public void onSuccess(String s) {
        com.netease.cc.common.log.Logger.info("FaceDetectLog", "LoopUploadActivity upload zip suc");
        activity.zipUploadTask.setState(1);
        activity.zipUploadTask.onMessage(s);
        if (activity.videoUploadTask.isUploading()) {
            activity.uploadState = 2;
            if (!activity.isUploadCancelled) {
                activity.submitUpload();
            }
        }
    }

    @Override
    public void onUploaded(String s, String s1, String s2) {
        activity.zipUploadTask.setFileUrl(s);
        activity.zipUploadTask.setFileToken(s1);
    }

    @Override
    public void onStart() {
        com.netease.cc.common.log.Logger.info("FaceDetectLog", "LoopUploadActivity upload zip onStart");
    }

}
