/*
 * The image-loader route to the same result as ShareImageListener: a loaded bitmap goes to
 * ShareImageListener.keep, so it lands in the same share file, and a failed load is logged with
 * the requested url.
 */
package com.netease.cc.activity.banner;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.cc.common.log.CLog;
import com.netease.cc.imageloader.listener.LoadImageListener;

/** A share's picture was read: it is kept where the share takes it from. */
class ShareRequestCallback implements LoadImageListener {
    private final String url;

    ShareRequestCallback(BannerDialogFragment fragment, String url) {
        this.url = url;
    }

    @Override
    public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
        // A null bitmap is skipped, and the share file is not touched.
        if (bitmap != null) {
            ShareImageListener.keep(bitmap);
        }
    }

    @Override
    public void onLoadingFailed(String imageUrl, View view, Throwable error) {
        CLog.e("BannerShare", "read " + url, error, false);
    }
}
