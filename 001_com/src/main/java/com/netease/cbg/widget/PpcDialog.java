/*
 * Builds one AlertDialog for the security card. Its message shows displayCode, and its input
 * accepts any text. Confirm hands the trimmed entry to PpcListener.onPpcSubmit; cancel calls
 * onPpcCancel.
 */
package com.netease.cbg.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

/** Asks for the digits in the cells of the account's security card that the server names. */
public class PpcDialog {
    private final AlertDialog dialog;
    private final EditText input;

    public PpcDialog(Activity activity, final PpcListener listener, String displayCode) {
        input = new EditText(activity);
        dialog = new AlertDialog.Builder(activity).setTitle("请输入密保卡").setMessage(displayCode).setView(input)
                .setPositiveButton("确定", (d, w) -> listener.onPpcSubmit(input.getText().toString().trim()))
                .setNegativeButton("取消", (d, w) -> listener.onPpcCancel())
                .create();
    }

    public void setPpc(String displayCode) {
        // Changes the shown code on the existing dialog, so a new request can reuse it after
        // reset.
        dialog.setMessage(displayCode);
    }

    public void reset() {
        // Clears the previous entry before the dialog is shown again.
        input.setText("");
    }

    public void show() {
        dialog.show();
    }
}
