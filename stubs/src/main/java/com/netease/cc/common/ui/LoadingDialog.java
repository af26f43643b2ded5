package com.netease.cc.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** Stand-in for the live-room SDK's waiting dialog: a spinner. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
