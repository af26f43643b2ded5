/*
 * Hides the image page's progress layout once the GIF has loaded; the drawable and the URL are not
 * used here.
 */
package com.netease.cc.bitmap;

import android.view.View;

import com.netease.cc.gif.GifLoader;

import pl.droidsonroids.gif.GifDrawable;

/** The GIF plays: the progress goes. */
class GifSuccessCallback implements GifLoader.SuccessCallback {
    private final ImageZoomActivity activity;
    private final String url;

    GifSuccessCallback(ImageZoomActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onSuccess(GifDrawable drawable) {
        activity.$progressLayout.setVisibility(View.GONE);
    }
}
