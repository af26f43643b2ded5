package com.netease.cc.imageloader.listener;

import android.graphics.Bitmap;
import android.view.View;

/** Stand-in (live-room SDK image loader): told when an image has been shown or failed. */
public interface LoadImageListener {
    void onLoadingComplete(String url, View view, Bitmap bitmap);

    void onLoadingFailed(String url, View view, Throwable error);
}
