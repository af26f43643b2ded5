package com.netease.cc.bitmap;

import android.view.View;

/** Close leaves the way back does (shrinking to the thumbnail when it is known). */
class CloseClickListener implements View.OnClickListener {
    private final ImageZoomActivity activity;

    CloseClickListener(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
