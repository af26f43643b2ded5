/*
 * Progress listener for the video half of a two-part upload that runs alongside
 * LoopUploadZipCallback, and both write the same activity fields. Progress is shown only while the
 * zip task is unfinished. A failure or cancel here cancels the zip upload by its sequence. A
 * success that finds zipUploadTask.isUploading() true sets uploadState to 2 and calls
 * submitUpload. isUploadCancelled only holds back the calls into the activity's UI methods; task
 * and state updates still happen.
 */
package com.netease.glfacedetect.activity;

class LoopUploadVideoCallback implements app.upload.UploadProgressListener {
    final LoopUploadActivity activity;

    LoopUploadVideoCallback(LoopUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.uploadState = 4;
        app.upload.FileUploadManager.getInstance().cancel(activity.zipUploadTask.getSequence());
        com.netease.cc.common.log.Logger.info("FaceDetectLog", "LoopUploadActivity upload video onCanceled");
    }

    @Override
    public void onFailure(int i, String s) {
        activity.videoUploadTask.setState(2);
        activity.uploadState = 3;
        if (!activity.isUploadCancelled) {
            activity.onUploadFailed(i, s);
        }
        // The zip upload is cancelled even when isUploadCancelled is set, so a failed video never
        // leaves the zip running.
        app.upload.FileUploadManager.getInstance().cancel(activity.zipUploadTask.getSequence());
        com.netease.cc.common.log.Logger.infoFormat("FaceDetectLog", "LoopUploadActivity upload video onFailure code=%s msg=%s", i, s);
    }

    @Override
    public void onProgress(long l, long l1) {
        if (!activity.zipUploadTask.isFinished()) {
            activity.uploadState = 1;
            if (!activity.isUploadCancelled) {
                // Percent from bytes sent over total, e.g. 512 of 2048 gives 0.25 × 100 = 25; a
                // total of 0 yields NaN or Infinity, which the int cast turns into 0 or
                // Integer.MAX_VALUE.
                activity.videoUploadTask.onStateChange((int) (l * 1.0 / l1 * 100.0));
                activity.onIdle();
            }
        }
    }

    @Override
    public void onSuccess(String s) {
        com.netease.cc.common.log.Logger.info("FaceDetectLog", "LoopUploadActivity upload video onSuccess");
        activity.videoUploadTask.setState(1);
        activity.videoUploadTask.onMessage(s);
        if (activity.zipUploadTask.isUploading()) {
            activity.uploadState = 2;
            if (!activity.isUploadCancelled) {
                activity.submitUpload();
            }
        }
    }

    @Override
    public void onUploaded(String s, String s1, String s2) {
        activity.videoUploadTask.setFileUrl(s);
        activity.videoUploadTask.setFileToken(s1);
    }

    @Override
    public void onStart() {
        com.netease.cc.common.log.Logger.info("FaceDetectLog", "LoopUploadActivity upload video onStart");
    }

}
