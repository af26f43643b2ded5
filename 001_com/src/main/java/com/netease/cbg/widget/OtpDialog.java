/*
 * Builds one AlertDialog around a number-only EditText, and the same dialog is reused across
 * shows. Confirm hands the trimmed text to OtpListener.onOtpSubmit; cancel calls onOtpCancel.
 */
package com.netease.cbg.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

/** Asks for the code that the account's security token (将军令) shows. */
public class OtpDialog {
    private final AlertDialog dialog;
    private final EditText input;

    public OtpDialog(Activity activity, final OtpListener listener) {
        input = new EditText(activity);
        // Only digits can be typed, and the submitted code is trimmed of surrounding spaces.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog = new AlertDialog.Builder(activity).setTitle("请输入将军令").setView(input)
                .setPositiveButton("确定", (d, w) -> listener.onOtpSubmit(input.getText().toString().trim()))
                .setNegativeButton("取消", (d, w) -> listener.onOtpCancel())
                .create();
    }

    public void reset() {
        // Clears the field so that a reused dialog does not show the last code entered.
        input.setText("");
    }

    public void show() {
        dialog.show();
    }
}
