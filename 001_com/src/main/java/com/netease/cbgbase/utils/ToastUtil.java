package com.netease.cbgbase.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Toasts and simple dialogs under the names the callers use; the work is {@link ToastUtils}' and
 * {@link DialogUtil}'s.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        ToastUtils.showToastText(context, text);
    }

    /** An alert with the message and one button. */
    public static void showMessage(Context context, String message) {
        DialogUtil.alert(context, message);
    }

    public static void showConfirm(Context context, String message, DialogInterface.OnClickListener okListener) {
        DialogUtil.confirm(context, message, okListener);
    }

    public static void showViewDialog(Context context, View view, String okText, String cancelText,
                                      DialogInterface.OnClickListener okListener) {
        DialogUtil.confirm(context, view, okText, cancelText, okListener);
    }

    public static DialogUtil.Builder builder(Context context) {
        return DialogUtil.build(context);
    }
}
