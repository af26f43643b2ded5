package com.netease.cc.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the live-room SDK's message dialog: a title, a message and up to two buttons
 * (its own layout and styles are not here; the views are plain).
 */
public class CommonDialog extends Dialog {
    private final TextView title;
    private final TextView message;
    private final Button confirm;
    private final Button cancel;

    public CommonDialog(Context context) {
        this(context, 0);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        message = new TextView(context);
        cancel = new Button(context);
        confirm = new Button(context);
        title.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        root.addView(title);
        root.addView(message);
        root.addView(cancel);
        root.addView(confirm);
        setContentView(root);
    }

    public CommonDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public CommonDialog setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public CommonDialog setTitleText(CharSequence text) {
        title.setText(text);
        title.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setMessageText(CharSequence text) {
        message.setText(text);
        return this;
    }

    public CommonDialog setConfirmText(CharSequence text) {
        confirm.setText(text);
        return this;
    }

    public CommonDialog setConfirmListener(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
        return this;
    }

    public CommonDialog showConfirmButton() {
        confirm.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setCancelText(CharSequence text) {
        cancel.setText(text);
        return this;
    }

    public CommonDialog setCancelListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
        return this;
    }

    public CommonDialog showCancelButton() {
        cancel.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog applyButtons() {
        return this;
    }

    public void display() {
        show();
    }
}
