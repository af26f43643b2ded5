/*
 * Closes the loading dialog and routes the validation answer: a missing, failed or empty answer
 * goes to the screen's server-error handling with request 1, otherwise the result screen opens as
 * passed or not passed.
 */
package com.netease.glfacedetect.activity;

import callback.ResultListener;
import com.netease.glfacedetect.http.result.GLResult;
import model.ValidateResult;
import ui.dialog.DialogMaker;

/** Shows the outcome of the face validation: passed, not passed, or the server's error. */
class FaceValidateCallback implements ResultListener {
    final LoopUploadActivity activity;

    FaceValidateCallback(LoopUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(GLResult result) {
        DialogMaker.dismissLoading();
        // The null check comes first, so isSuccess and getSpecific are never called on a null
        // result.
        if (result == null || !result.isSuccess() || result.getSpecific() == null) {
            activity.handleServerError(result, true, 1);
        } else if (((ValidateResult) result.getSpecific()).pass) {
            FaceDetectResultActivity.start(activity, 1, 1, "", true, 1);
        } else {
            // Same 2 and 1500 as the check screen's failure, but with true and request 1 in place
            // of false and 100.
            FaceDetectResultActivity.start(activity, 2, 1500, "", true, 1);
        }
    }
}
