package com.netease.glfacedetect.activity;

class LoopUploadZipCallback implements app.upload.UploadProgressListener {
    final LoopUploadActivity activity;

    LoopUploadZipCallback(LoopUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.uploadState = 4;
        app.upload.FileUploadManager.getInstance().cancel(activity.videoTask.getTaskId());
        com.netease.cc.common.log.Logger2.info("FaceDetectLog", "LoopUploadActivity upload zip onCanceled");
    }

    @Override
    public void onFailure(int i, String s) {
        com.netease.cc.common.log.Logger2.infoFormat("FaceDetectLog", "LoopUploadActivity upload zip failed code=%s msg=%s", i, s);
        activity.zipTask.setState(2);
        activity.uploadState = 3;
        if (!activity.isStopped) {
            activity.showUploadError(i, s);
        }
        app.upload.FileUploadManager.getInstance().cancel(activity.videoTask.getTaskId());
    }

    @Override
    public void onProgress(long l, long l1) {
        if (!activity.videoTask.isFailed()) {
            activity.uploadState = 1;
            if (!activity.isStopped) {
                activity.zipTask.setProgress((int) (l * 1.0 / l1 * 100.0));
                activity.refreshProgress();
            }
        }
    }

    @Override
    public void onSuccess(String s) {
        com.netease.cc.common.log.Logger2.info("FaceDetectLog", "LoopUploadActivity upload zip suc");
        activity.zipTask.setState(1);
        activity.zipTask.setResult(s);
        if (activity.videoTask.isSucceeded()) {
            activity.uploadState = 2;
            if (!activity.isStopped) {
                activity.onAllUploaded();
            }
        }
    }

    @Override
    public void onUploaded(String s, String s1, String s2) {
        activity.zipTask.setFileKey(s);
        activity.zipTask.setFilePath(s1);
    }

    @Override
    public void onStart() {
        com.netease.cc.common.log.Logger2.info("FaceDetectLog", "LoopUploadActivity upload zip onStart");
    }

}
