/*
 * Keeps one static loading dialog and shows, reuses, replaces or dismisses it through static
 * calls. showLoadingDialog creates the dialog on first use and recreates it when called with a
 * different context; otherwise it only updates the message and cancel listener. dismissLoading
 * drops the reference.
 */
package ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import logging.CbgLog;

public class DialogMaker {
    private static LoadingDialog loadingDialog = null;


    public static void dismissLoading() {
        // The cancel listener is cleared before dismissing. If dismiss throws, the exception is
        // swallowed and the field keeps the old dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setOnCancelListener(null);
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
            }
        } else {
            loadingDialog = null;
        }
    }

    public static void showLoading(Context context) {

        showLoadingMessage(context, null);
    }

    public static void showLoadingMessage(Context context, String message) {

        showLoadingDialog(context, message, false, false, null);
    }

    public static void showLoadingDialog(Context context, String message, boolean cancelable, boolean cancelOutside, DialogInterface.OnCancelListener listener) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context).configure(context, message, cancelable, cancelOutside, listener);
        } else if (loadingDialog.getContext() != context) {
            CbgLog.log("DialogMaker", "there is a leaked window here,orign context: " + loadingDialog.getContext() + " now: " + context);
            dismissLoading();
            loadingDialog = new LoadingDialog(context).configure(context, message, cancelable, cancelOutside, listener);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(cancelOutside);
        } else {
            loadingDialog.setOnCancelListener(listener);
            loadingDialog.setMessage(message);
        }
        // Calling show only when the dialog is not already showing lets repeated calls simply
        // update the visible dialog.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
