/*
 * Shows alert and confirm dialogs through one replaceable IUrsDialogBuilder, so an app can change
 * every dialog by calling setDialog. The default builder creates plain AlertDialogs, and the
 * static helpers fill in the default button labels 确定 and 取消 before delegating to whichever
 * builder is set.
 */
package com.netease.cbg.urssdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

public class UrsDialogUtils {

    /**
     * Implementations get the message, labels and listeners already chosen; the static helpers do
     * nothing beyond calling these methods.
     */
    public interface IUrsDialogBuilder {

        void confirm(Activity activity, String message, String ok, String cancel,
                     DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener);

        void alert(Activity activity, String message, String ok, DialogInterface.OnClickListener okListener);
    }

    private static IUrsDialogBuilder dialogBuilder = new IUrsDialogBuilder() {

        @Override
        public void confirm(Activity activity, String message, String ok, String cancel,
                            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton(ok, okListener);
            // An empty or null cancel label leaves the dialog with only the positive button.
            if (!TextUtils.isEmpty(cancel)) {
                builder.setNegativeButton(cancel, cancelListener);
            }
            builder.create().show();
        }

        @Override
        public void alert(Activity activity, String message, String ok, DialogInterface.OnClickListener okListener) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);

            builder.setPositiveButton(ok, okListener);
            builder.create().show();
        }
    };

    public static void alert(Activity activity, String message) {
        // A null listener means the button only closes the dialog.
        alert(activity, message, "确定", null);
    }

    public static void alert(Activity activity, String message, DialogInterface.OnClickListener okAction) {
        alert(activity, message, "确定", okAction);
    }

    public static void alert(Activity activity, String message, String ok, DialogInterface.OnClickListener okAction) {
        dialogBuilder.alert(activity, message, ok, okAction);
    }

    public static void confirm(Activity activity, String message, String ok, DialogInterface.OnClickListener okAction) {
        // The cancel button gets no listener, so tapping it only closes the dialog.
        dialogBuilder.confirm(activity, message, ok, "取消", okAction, null);
    }

    /**
     * Replaces the builder for all later calls; the field is static, so this affects the whole
     * process.
     */
    public static void setDialog(IUrsDialogBuilder dialog) {
        dialogBuilder = dialog;
    }

}
