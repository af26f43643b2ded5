/*
 * Hides the zoom page's progress layout when the image loader reports the local file; the URL and
 * the file themselves are not used.
 */
package com.netease.cc.bitmap;

import android.view.View;

import com.netease.cc.imageloader.listener.FileListener;

import java.io.File;

/** The local file is there: the download progress goes. */
class ZoomFileListener implements FileListener {
    private final ImageZoomActivity activity;

    ZoomFileListener(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFile(String url, File file) {
        activity.$progressLayout.setVisibility(View.GONE);
    }
}
