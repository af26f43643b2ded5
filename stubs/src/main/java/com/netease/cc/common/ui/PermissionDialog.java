package com.netease.cc.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the live-room SDK's permission prompt: a title, a message and two buttons, filled
 * by DialogUtil2.showDialog.
 */
public class PermissionDialog extends Dialog {
    final TextView title;
    final TextView message;
    final Button negative;
    final Button positive;

    public PermissionDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        message = new TextView(context);
        negative = new Button(context);
        positive = new Button(context);
        root.addView(title);
        root.addView(message);
        root.addView(negative);
        root.addView(positive);
        setContentView(root);
    }

    public PermissionDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }
}
