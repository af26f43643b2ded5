package com.netease.cbgbase.util;

import android.content.Context;

import com.netease.cbgbase.utils.DialogHelper;

/** Dialogs under the names the main screen uses; the work is {@link DialogHelper}'s. */
public class DialogUtil {

    public static void showMessage(Context context, String text) {
        DialogHelper.showMessage(context, text);
    }

    public static DialogHelper.DialogBuilder builder(Context context) {
        return DialogHelper.builder(context);
    }
}
