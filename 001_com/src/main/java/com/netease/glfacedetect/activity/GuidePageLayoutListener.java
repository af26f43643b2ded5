package com.netease.glfacedetect.activity;

/** Continues uploading: closes the dialog and handles what the uploads reported meanwhile. */
class GuidePageLayoutListener implements android.view.View.OnClickListener {
    final LoopUploadActivity activity;

    GuidePageLayoutListener(LoopUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.dialog.dismiss();
        activity.handleUploadState();
    }
}
