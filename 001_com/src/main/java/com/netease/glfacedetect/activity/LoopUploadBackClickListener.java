package com.netease.glfacedetect.activity;

/** The back button: asks whether to give up the upload. */
class LoopUploadBackClickListener implements android.view.View.OnClickListener {
    final LoopUploadActivity activity;

    LoopUploadBackClickListener(LoopUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.showGiveUpDialog();
    }
}
