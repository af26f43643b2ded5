package com.netease.glfacedetect.activity;

/** The give up button: asks whether to give up the upload. */
class Md5Util implements android.view.View.OnClickListener {
    final LoopUploadActivity activity;

    Md5Util(LoopUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.showGiveUpDialog();
    }
}
