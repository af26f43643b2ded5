package com.netease.cc.image.callback;

import android.graphics.Bitmap;

/** Stand-in (live-room SDK image callback): a downloaded picture, or its failure. */
public interface LoadCallback {
    void onSuccess(Bitmap bitmap);

    void onFailed();
}
