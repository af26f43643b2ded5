package com.netease.cbgbase.dialog;

import android.content.Context;

/** Base of the library's own themed dialogs. */
public class BaseDialog extends SafeDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
