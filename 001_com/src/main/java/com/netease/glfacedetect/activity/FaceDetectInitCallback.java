package com.netease.glfacedetect.activity;

import com.netease.glfacedetect.http.result.GLResult;

import callback.ResultListener;
import ui.dialog.DialogMaker;

/** The init response: with its settings the check starts aiming; an error shows the result screen (request 101 asks again). */
class FaceDetectInitCallback implements ResultListener {
    final FaceDetectActivity activity;

    FaceDetectInitCallback(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(GLResult result) {
        DialogMaker.dismissLoading();
        if (!result.isSuccess()) {
            activity.handleServerError(result, true, 101);
            return;
        }
        if (activity.detectSession != null && activity.taskManager.getConfig() != null) {
            activity.detectSession.setConfig(activity.taskManager.getConfig());
        }
        activity.setState(1);
    }
}
