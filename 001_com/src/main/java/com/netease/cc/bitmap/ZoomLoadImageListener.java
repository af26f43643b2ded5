/*
 * On a loaded bitmap, stores it on the zoom page and rebuilds its image matrix; on failure, hides
 * the progress and shows the load-failed text.
 */
package com.netease.cc.bitmap;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.cc.imageloader.listener.LoadImageListener;

/** Takes the shown bitmap, fits it to the screen and hides the progress. */
class ZoomLoadImageListener implements LoadImageListener {
    private final ImageZoomActivity activity;

    ZoomLoadImageListener(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        activity.$progressLayout.setVisibility(View.GONE);
        activity.$bitmap = bitmap;
        // Reset first, so the new scale and fit start from identity instead of the previous
        // image's transform.
        activity.$matrix.reset();
        activity.computeInitialScale();
        activity.fitImageToScreen();
        activity.clampScaleOnFit();
        // Applied last, after all three steps have changed the matrix.
        activity.$imageview.setImageMatrix(activity.$matrix);
    }

    @Override
    public void onLoadingFailed(String url, View view, Throwable error) {
        activity.$progressLayout.setVisibility(View.GONE);
        activity.$txtProgress.setText(com.netease.cc.sdkwrapper.R.string.ccgroomsdk__txt_image_load_failed);
    }
}
