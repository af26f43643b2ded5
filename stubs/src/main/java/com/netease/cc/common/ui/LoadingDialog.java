package com.netease.cc.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Stand-in for the live-room SDK's waiting dialog: a spinner and its message. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.addView(new ProgressBar(context));
        message = new TextView(context);
        root.addView(message);
        setContentView(root);
    }

    private final TextView message;

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    public void setCancelableOnBack(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }
}
