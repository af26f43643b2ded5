package com.netease.cc.bitmap;

import android.view.View;

import com.netease.cc.gif.GifLoader;

/** The GIF could not be read: the progress gives way to the failure text. */
class GifFailureCallback implements GifLoader.FailureCallback {
    private final ImageZoomActivity activity;
    private final String url;

    GifFailureCallback(ImageZoomActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onFailure(Throwable error) {
        activity.$progressLayout.setVisibility(View.GONE);
        activity.$txtProgress.setText(com.netease.cc.sdkwrapper.R.string.ccgroomsdk__txt_image_load_failed);
    }
}
