package com.netease.glfacedetect.activity;

/** The back button: asks whether to give up the upload. */
class Callback2 implements android.view.View.OnClickListener {
    final LoopUploadActivity activity;

    Callback2(LoopUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.showGiveUpDialog();
    }
}
