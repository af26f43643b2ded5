/*
 * Shows simple message dialogs through a replaceable DialogDisplay strategy. The static methods
 * supply default button labels and forward to the current display. By default the display builds a
 * platform AlertDialog. setDialogDisplay swaps the implementation for every later call in the
 * process.
 */
package com.netease.cbg.urssdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

public class UrsDialogHelper {

    /**
     * Default display, used until setDialogDisplay replaces it.
     */
    private static DialogDisplay dialogDisplay = new DialogDisplay() {
        @Override
        public void showSingleButton(Activity activity, String msg, String btnText, DialogInterface.OnClickListener listener) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(msg);
            builder.setPositiveButton(btnText, listener);
            builder.create().show();
        }

        @Override
        public void showDoubleButton(Activity activity, String msg, String btnText, String cancelText, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(msg);
            builder.setPositiveButton(btnText, listener);
            // The negative button is added only for non-empty cancel text, so empty text gives a
            // one-button dialog.
            if(!TextUtils.isEmpty(cancelText))
              builder.setNegativeButton(cancelText, cancelListener);
            builder.create().show();
        }
    };

    public static void showMessage(final Activity activity, final String msg) {
            // A null listener means the button only dismisses the dialog.
            showSingleButtonDialog(activity, msg, "确定", null);
    }

    public static void showSingleButtonDialog(Activity activity, String msg, String btnText, DialogInterface.OnClickListener listener) {
        dialogDisplay.showSingleButton(activity, msg, btnText, listener);
    }

    public static void showTwoButtonDialog(Activity activity,String msg,String btnText,DialogInterface.OnClickListener listener){
        // The cancel button always has a null listener here, so it only dismisses the dialog.
        dialogDisplay.showDoubleButton(activity,msg,btnText,"取消",listener,null);
    }

    public interface DialogDisplay {
        void showSingleButton(Activity activity, String msg, String btnText, DialogInterface.OnClickListener listener);
        void showDoubleButton(Activity activity, String msg, String btnText, String cancelText, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener);
    }

    /**
     * Static, so the replacement applies to all later dialogs shown through this class.
     */
    public static void setDialogDisplay(DialogDisplay dialogDisplay) {
        UrsDialogHelper.dialogDisplay = dialogDisplay;
    }
}
