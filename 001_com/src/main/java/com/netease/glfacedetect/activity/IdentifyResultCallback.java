/*
 * Handles the reply to SDKEntryActivity's procedure check. It closes the loading dialog, then
 * opens FaceDetectActivity with request code 1 on success. Otherwise it passes the result to
 * handleServerError with request code 1, marked as not in process.
 */
package com.netease.glfacedetect.activity;

import android.content.Intent;

import callback.ResultListener;
import com.netease.glfacedetect.http.result.GLResult;
import ui.dialog.DialogMaker;

class IdentifyResultCallback implements ResultListener {
    final SDKEntryActivity activity;

    IdentifyResultCallback(final SDKEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(GLResult result) {
        DialogMaker.dismissLoading();
        if (result.isSuccess()) {
            Intent intent = new Intent(activity, FaceDetectActivity.class);
            activity.startActivityForResult(intent, 1);
        } else {
            activity.handleServerError(result, false, 1);
        }
    }
}
