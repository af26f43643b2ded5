package com.netease.cbgbase.utils;

import android.content.Context;
import android.widget.Toast;

/** A toast under the name other callers use; the work is {@link ToastUtils}'. */
public class Tips {

    public static void show(Context context, String text) {
        ToastUtils.showToastText(context, text);
    }

    public static void showLong(Context context, String text) {
        ToastUtils.showWithDuration(context, text, Toast.LENGTH_LONG);
    }
}
