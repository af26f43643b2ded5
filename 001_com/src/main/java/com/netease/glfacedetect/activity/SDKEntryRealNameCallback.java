package com.netease.glfacedetect.activity;

class SDKEntryRealNameCallback implements callback.ResultListener {
    final SDKEntryActivity activity;

    SDKEntryRealNameCallback(SDKEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(com.netease.glfacedetect.http.result.GLResult param1) {
        ui.dialog.DialogMaker.dismissLoading();
        com.netease.cc.common.log.Logger2.infoFormat("FaceDetectLog", "SDKEntryActivity queryRealName suc=%s code=%s", param1.isSuccess(), param1.getResult());
        if (!param1.isSuccess() || param1.getSpecific() == null) {
            activity.handleServerError(param1, false, 1);
        } else if (((model.RealNameInfo)param1.getSpecific()).isRealNamed()) {
            model.RealNameInfo info = (model.RealNameInfo) param1.getSpecific();
            activity.nameTv.setText(info.name);
            activity.idNumTv.setText(info.idNumber);
        } else {
            FaceDetectResultActivity.start(activity, 3, 1500, "", false, 1);
        }
    }

}
