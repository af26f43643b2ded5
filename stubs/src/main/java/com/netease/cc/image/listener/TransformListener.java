package com.netease.cc.image.listener;

import android.graphics.Bitmap;

/** Stand-in (live-room SDK image loader): told the picture read for a url. */
public interface TransformListener {
    void callback(String url, Bitmap bitmap);
}
