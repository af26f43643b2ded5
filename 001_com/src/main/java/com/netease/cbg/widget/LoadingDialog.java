package com.netease.cbg.widget;

import android.content.Context;

import com.netease.cbgbase.dialog.CustomProgressDialog;

/**
 * The app's waiting dialog: the progress indicator with a line of text under it.
 */
public class LoadingDialog extends CustomProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, String message) {
        super(context, message);
    }

    public void setLoadingText(String text) {
        setTips(text);
    }

    public void setDimAmount(float amount) {
        getWindow().setDimAmount(amount);
    }
}
