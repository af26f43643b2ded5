package com.netease.cc.bitmap;

import android.view.View;

/** A tap anywhere on a GIF closes it. */
class RootClickListener implements View.OnClickListener {
    private final ImageZoomActivity activity;

    RootClickListener(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
