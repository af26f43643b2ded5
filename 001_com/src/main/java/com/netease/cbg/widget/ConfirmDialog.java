/*
 * Wraps the app's confirm dialog so that callers using ConfirmListener get the left button as
 * onCancel and the right button as onConfirm.
 */
package com.netease.cbg.widget;

import android.content.Context;

/** The older pages' two-button confirm: the app's confirm dialog, cancel left and confirm right. */
public class ConfirmDialog extends CbgConfirmDialog {

    public ConfirmDialog(Context ctx, String title, String message, String cancelText, String confirmText) {
        super(ctx, title, message, cancelText, confirmText);
    }

    public void setListener(final ConfirmListener listener) {
        // Each call installs a new click listener, so the listener set last receives both buttons.
        setClickListener(new CbgConfirmDialogClickListener() {
            @Override
            public void onLeftButtonClick() {
                listener.onCancel();
            }

            @Override
            public void onRightButtonClick() {
                listener.onConfirm();
            }
        });
    }
}
