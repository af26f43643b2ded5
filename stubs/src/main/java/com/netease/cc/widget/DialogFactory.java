package com.netease.cc.widget;

import android.view.View;

import com.netease.cc.common.ui.CommonDialog;
import com.netease.cc.common.ui.DialogHelper;

/** Stand-in (live-room SDK): the same question dialog as DialogHelper's. */
public class DialogFactory {
    public static CommonDialog buildConfirmDialog(CommonDialog dialog, CharSequence title, CharSequence message,
                                                  CharSequence cancelText, View.OnClickListener onCancel,
                                                  CharSequence confirmText, View.OnClickListener onConfirm,
                                                  boolean cancelable) {
        return DialogHelper.buildConfirmDialog(dialog, title, message, cancelText, onCancel, confirmText, onConfirm, cancelable);
    }
}
