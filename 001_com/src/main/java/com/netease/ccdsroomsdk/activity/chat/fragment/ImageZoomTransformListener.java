package com.netease.ccdsroomsdk.activity.chat.fragment;

import com.netease.cc.common.widget.SmoothImageView;

/** When the picture has shrunk back to where it was opened from, the page closes. */
class ImageZoomTransformListener implements SmoothImageView.TransformListener {
    private final ImageZoomDialogFragment fragment;

    ImageZoomTransformListener(ImageZoomDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTransformComplete(int mode) {
        if (mode == 2) {
            fragment.dismiss();
        }
    }
}
