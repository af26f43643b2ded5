package com.netease.cbg.widget;

import android.content.Context;

/** The older pages' one-button message: the app's alert dialog. */
public class MessageDialog extends CbgAlertDialog {

    public MessageDialog(Context ctx, String title, String message, String buttonText) {
        super(ctx, title, message, buttonText);
    }
}
