package com.netease.cc.activity.banner;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.cc.imageloader.listener.LoadImageListener;

/** The share picture is read for the share in progress; a failed read leaves the share without one. */
class ShareImageCallback implements LoadImageListener {
    private final BannerActivity activity;
    private final String picture;

    ShareImageCallback(BannerActivity activity, String picture) {
        this.activity = activity;
        this.picture = picture;
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        activity.sharePicture = picture;
    }

    @Override
    public void onLoadingFailed(String url, View view, Throwable error) {
        activity.sharePicture = null;
    }
}
