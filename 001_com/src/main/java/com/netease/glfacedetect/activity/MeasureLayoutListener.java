package com.netease.glfacedetect.activity;

import android.view.ViewTreeObserver;

/** Once laid out, moves the back button below the top offset. */
class MeasureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoopUploadActivity activity;

    MeasureLayoutListener(LoopUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.adjustTopMargin(activity.findViewById(com.netease.glfacedetect.R.id.fl_back));
    }
}
