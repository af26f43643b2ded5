package com.netease.cc.activity.more.feedback;

import android.view.View;

/** The back arrow leaves as the back key does: with a report under way it asks first. */
class UploadTopBackClickListener implements View.OnClickListener {
    private final FeedBackUploadActivity activity;

    UploadTopBackClickListener(FeedBackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fragment != null && activity.fragment.hasUserInput()) {
            activity.showExitDialog();
        } else {
            activity.finish();
        }
    }
}
