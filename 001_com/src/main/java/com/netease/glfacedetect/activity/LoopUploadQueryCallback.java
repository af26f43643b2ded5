package com.netease.glfacedetect.activity;

class LoopUploadQueryCallback implements callback.ResultListener {
    final LoopUploadActivity activity;

    LoopUploadQueryCallback(LoopUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(com.netease.glfacedetect.http.result.GLResult param1) {
        ui.dialog.DialogMaker.dismissLoading();
        if (param1 != null && param1.getResult() != null && param1.getResult().getCode() == 804) {
            activity.handleServerError(param1, true, 1);
        } else if (param1 == null || param1.getSpecific() == null || !((Boolean)param1.getSpecific()).booleanValue()) {
            activity.onRecognitionResult(false);
        } else {
            activity.onRecognitionResult(true);
        }
    }

}
