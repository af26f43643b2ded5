/*
 * Closes the zoom page when the image view reports the end of a transform whose mode is 2.
 */
package com.netease.cc.bitmap;

import com.netease.cc.common.widget.SmoothImageView;

/** The shrink-back has ended: the page closes. */
class TransformEndListener implements SmoothImageView.TransformListener {
    private final ImageZoomActivity activity;

    TransformEndListener(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransformComplete(int mode) {
        // Any other mode leaves the page open.
        if (mode == 2) {
            activity.finish();
        }
    }
}
