/*
 * Handles the real-name query on the entry screen: after hiding the loading dialog, a failure or
 * missing payload goes to handleServerError. A real-named payload fills the name and ID views.
 * Otherwise FaceDetectResultActivity starts with arguments 3, 1500, an empty string, false and 1.
 */
package com.netease.glfacedetect.activity;

class SDKEntryRealNameCallback implements callback.ResultListener {
    final SDKEntryActivity activity;

    SDKEntryRealNameCallback(SDKEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(com.netease.glfacedetect.http.result.GLResult result) {
        ui.dialog.DialogMaker.dismissLoading();
        // result is dereferenced here with no null check, so callers must pass a non-null result.
        com.netease.cc.common.log.Logger.infoFormat("FaceDetectLog", "SDKEntryActivity queryRealName suc=%s code=%s", result.isSuccess(), result.getResult());
        if (!result.isSuccess() || result.getSpecific() == null) {
            activity.handleServerError(result, false, 1);
        } else if (((model.RealNameInfo)result.getSpecific()).isRealNamed()) {
            model.RealNameInfo info = (model.RealNameInfo) result.getSpecific();
            activity.nameTv.setText(info.name);
            activity.idNumTv.setText(info.idNumber);
        } else {
            FaceDetectResultActivity.start(activity, 3, 1500, "", false, 1);
        }
    }

}
