package com.netease.glfacedetect.activity;

class LoopUploadVideoCallback implements app.upload.UploadProgressListener {
    final LoopUploadActivity activity;

    LoopUploadVideoCallback(LoopUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.uploadState = 4;
        app.upload.FileUploadManager.getInstance().cancel(activity.zipTask.getTaskId());
        com.netease.cc.common.log.Logger2.info("FaceDetectLog", "LoopUploadActivity upload video onCanceled");
    }

    @Override
    public void onFailure(int i, String s) {
        activity.videoTask.setState(2);
        activity.uploadState = 3;
        if (!activity.isStopped) {
            activity.showUploadError(i, s);
        }
        app.upload.FileUploadManager.getInstance().cancel(activity.zipTask.getTaskId());
        com.netease.cc.common.log.Logger2.infoFormat("FaceDetectLog", "LoopUploadActivity upload video onFailure code=%s msg=%s", i, s);
    }

    @Override
    public void onProgress(long l, long l1) {
        if (!activity.zipTask.isFailed()) {
            activity.uploadState = 1;
            if (!activity.isStopped) {
                activity.videoTask.setProgress((int) (l * 1.0 / l1 * 100.0));
                activity.refreshProgress();
            }
        }
    }

    @Override
    public void onSuccess(String s) {
        com.netease.cc.common.log.Logger2.info("FaceDetectLog", "LoopUploadActivity upload video onSuccess");
        activity.videoTask.setState(1);
        activity.videoTask.setResult(s);
        if (activity.zipTask.isSucceeded()) {
            activity.uploadState = 2;
            if (!activity.isStopped) {
                activity.onAllUploaded();
            }
        }
    }

    @Override
    public void onUploaded(String s, String s1, String s2) {
        activity.videoTask.setFileKey(s);
        activity.videoTask.setFilePath(s1);
    }

    @Override
    public void onStart() {
        com.netease.cc.common.log.Logger2.info("FaceDetectLog", "LoopUploadActivity upload video onStart");
    }

}
