package com.netease.cbg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

/**
 * Asks for the code printed at a coordinate of the user's security card and hands it to the
 * listener; closing the dialog otherwise tells the listener it was dismissed.
 */
public class VerifyDialog {

    public interface VerifyListener {
        void onCodeSubmitted(String code);

        void onDismiss();
    }

    private final AlertDialog dialog;
    private final EditText input;
    private boolean submitted;

    public VerifyDialog(Context context, final VerifyListener listener, String coordinate) {
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog = new AlertDialog.Builder(context)
                .setTitle("请输入密保卡坐标对应的数字")
                .setMessage(coordinate)
                .setView(input)
                .setPositiveButton("确定", (d, which) -> {
                    submitted = true;
                    listener.onCodeSubmitted(input.getText().toString().trim());
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (!submitted) {
                listener.onDismiss();
            }
        });
    }

    public void setCoordinate(String coordinate) {
        dialog.setMessage(coordinate);
    }

    public void resetInput() {
        input.setText("");
    }

    public void showDialog() {
        submitted = false;
        dialog.show();
    }
}
