package com.netease.cbgbase.common;

import android.content.Context;

import com.netease.cbgbase.dialog.SafeDialog;

/** Base of the app's dialogs: a {@link SafeDialog}. */
public class BaseDialog extends SafeDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
