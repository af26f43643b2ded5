package com.netease.cc.js;

import com.netease.loginapi.RxTask;

/** The picked picture was copied to the cover's file: it is cropped next. */
class CopyImageObserver implements RxTask.Observer<Boolean> {
    private final CoverUploadController controller;

    CopyImageObserver(CoverUploadController controller) {
        this.controller = controller;
    }

    @Override
    public void onNext(Boolean copied) {
        controller.startCrop();
    }

    @Override
    public void onError(Throwable error) {
        controller.notifyFailure("copyImage2TmpFile: " + error);
    }

    @Override
    public void onComplete() {
    }
}
