package com.netease.ccdsroomsdk.activity.chat.fragment;

import android.view.View;

import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.OnSingleClickListener;

/** The picture page's taps: save keeps a local picture; close (or a tap on a GIF) closes the page. */
class ImageZoomClickListener extends OnSingleClickListener {
    private final ImageZoomDialogFragment fragment;

    ImageZoomClickListener(ImageZoomDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View v) {
        if (v.getId() == R.id.ccgroomsdk__btn_save) {
            fragment.saveIfLocalFile();
        } else {
            fragment.closeWithAnimation();
        }
    }
}
