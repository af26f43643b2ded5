/*
 * Sends the Back key on the picture dialog to its animated close instead of the dialog's default
 * dismissal.
 */
package com.netease.ccdsroomsdk.activity.chat.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back closes the picture page the way its close button does. */
class ImageZoomKeyListener implements DialogInterface.OnKeyListener {
    private final ImageZoomDialogFragment fragment;

    ImageZoomKeyListener(ImageZoomDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Both the down and up events are consumed, but the close runs only on up, so one press
        // closes once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            fragment.closeWithAnimation();
        }
        return true;
    }
}
