package com.netease.cc.widget;

import android.app.Activity;

import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.common.ui.PermissionDialog;

/** Stand-in for the live-room SDK's confirm dialog: a message and two buttons; the first answers true, the second false. */
public class ConfirmDialogBuilder {
    public interface Callback {
        void onResult(boolean first);
    }

    private final Activity activity;
    private final String message;
    private final Callback callback;
    private int firstText;
    private int secondText;

    private ConfirmDialogBuilder(Activity activity, String message, Callback callback) {
        this.activity = activity;
        this.message = message;
        this.callback = callback;
    }

    public static ConfirmDialogBuilder create(Activity activity, String message, Callback callback) {
        return new ConfirmDialogBuilder(activity, message, callback);
    }

    public ConfirmDialogBuilder setButtons(int firstText, int secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
        return this;
    }

    public PermissionDialog build() {
        PermissionDialog dialog = new PermissionDialog(activity);
        DialogUtil2.showDialog(dialog, "", message, activity.getString(firstText), v -> callback.onResult(true),
                activity.getString(secondText), v -> callback.onResult(false), true);
        return dialog;
    }
}
