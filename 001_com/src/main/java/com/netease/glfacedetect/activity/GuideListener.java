package com.netease.glfacedetect.activity;

/** Confirms an upload or recognition error and leaves the screen. */
class GuideListener implements android.view.View.OnClickListener {
    final LoopUploadActivity activity;

    GuideListener(LoopUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.dialog.dismiss();
        activity.finish();
    }
}
