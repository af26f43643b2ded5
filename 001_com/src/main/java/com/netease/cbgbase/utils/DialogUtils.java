/*
 * Two names with the same signature for one confirm dialog. Both pass the message, the button
 * texts and the ok listener unchanged to DialogUtil.confirm, so they behave the same.
 */
package com.netease.cbgbase.utils;

import android.content.Context;
import android.content.DialogInterface;

/** Confirm dialogs under the name other callers use; the work is {@link DialogUtil}'s. */
public class DialogUtils {

    public static void showConfirmDialog(Context context, String message, String okText, String cancelText,
                                         DialogInterface.OnClickListener okListener) {
        DialogUtil.confirm(context, message, okText, cancelText, okListener);
    }

    /**
     * Same as showConfirmDialog; neither overload accepts a cancel listener.
     */
    public static void showConfirm(Context context, String message, String okText, String cancelText,
                                   DialogInterface.OnClickListener okListener) {
        DialogUtil.confirm(context, message, okText, cancelText, okListener);
    }
}
