/*
 * Handles the recognition query result: it always dismisses the loading dialog first, sends a
 * result whose code is 804 to handleServerError, and otherwise reports the recognition outcome.
 */
package com.netease.glfacedetect.activity;

class LoopUploadQueryCallback implements callback.ResultListener {
    final LoopUploadActivity activity;

    LoopUploadQueryCallback(LoopUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(com.netease.glfacedetect.http.result.GLResult result) {
        ui.dialog.DialogMaker.dismissLoading();
        if (result != null && result.getResult() != null && result.getResult().getCode() == 804) {
            activity.handleServerError(result, true, 1);
        } else if (result == null || result.getSpecific() == null || !((Boolean)result.getSpecific()).booleanValue()) {
            activity.onRecognitionResult(false);
        } else {
            activity.onRecognitionResult(true);
        }
    }

}
