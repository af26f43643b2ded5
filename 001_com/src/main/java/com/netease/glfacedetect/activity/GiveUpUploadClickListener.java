package com.netease.glfacedetect.activity;

/** Gives up the upload: closes the dialog and the screen, which cancels both uploads. */
class GiveUpUploadClickListener implements android.view.View.OnClickListener {
    final LoopUploadActivity activity;

    GiveUpUploadClickListener(LoopUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.dialog.dismiss();
        activity.finish();
    }
}
