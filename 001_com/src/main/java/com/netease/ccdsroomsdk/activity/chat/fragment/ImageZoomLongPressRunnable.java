package com.netease.ccdsroomsdk.activity.chat.fragment;

import android.view.View;

/** A long press on the picture offers its save button. */
class ImageZoomLongPressRunnable implements Runnable {
    private final ImageZoomDialogFragment fragment;

    ImageZoomLongPressRunnable(ImageZoomDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.saveButton.setVisibility(View.VISIBLE);
    }
}
