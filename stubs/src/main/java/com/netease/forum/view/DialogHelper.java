package com.netease.forum.view;

import android.app.Activity;
import android.app.AlertDialog;

/** Stand-in for the forum SDK's message dialog (the maker's forum SDK, not rebuilt). */
public class DialogHelper {
    public static AlertDialog show(ForumDialogBuilder builder) {
        if (builder.activity.isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(builder.activity)
                .setMessage(builder.message)
                .setPositiveButton(builder.confirmText, null)
                .show();
    }

    public static class ForumDialogBuilder {
        final Activity activity;
        String message;
        String confirmText;

        public ForumDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ForumDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ForumDialogBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }
    }
}
