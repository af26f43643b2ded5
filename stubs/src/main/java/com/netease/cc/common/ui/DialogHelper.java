package com.netease.cc.common.ui;

import android.view.View;

/** Stand-in (live-room SDK): fills a message dialog with a question and its two answers. */
public class DialogHelper {
    public static CommonDialog buildConfirmDialog(CommonDialog dialog, CharSequence title, CharSequence message,
                                                  CharSequence cancelText, View.OnClickListener onCancel,
                                                  CharSequence confirmText, View.OnClickListener onConfirm,
                                                  boolean cancelable) {
        dialog.setDialogCancelable(cancelable).setTitleText(title).setMessageText(message)
                .setCancelText(cancelText).setCancelListener(onCancel).showCancelButton()
                .setConfirmText(confirmText).setConfirmListener(onConfirm).showConfirmButton();
        return dialog;
    }
}
