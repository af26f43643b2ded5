/*
 * Two ways to show dialogs: show configures and opens a ready Dialog at once, while
 * buildConfirmDialog wraps a DialogUtil2 call so that it runs only when display() is called.
 */
package com.netease.cc.widget;

import android.app.Dialog;
import android.view.View;

import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.common.ui.PermissionDialog;

/** Shows the live room's dialogs. */
public class DialogHelper {

    /** Shows the dialog (with its message, when one is given). */
    public static void show(Dialog dialog, String message, boolean cancelable) {
        if (message != null) {
            // The message becomes the dialog's title; null leaves any title already set.
            dialog.setTitle(message);
        }
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static ConfirmDialog buildConfirmDialog(PermissionDialog dialog, String title, String message,
                                                   String negativeText, View.OnClickListener negative,
                                                   String positiveText, View.OnClickListener positive,
                                                   boolean cancelable) {
        // Nothing is shown here; the lambda captures every argument, and each display() call shows
        // the dialog again with them.
        return new ConfirmDialog(() -> DialogUtil2.showDialog(dialog, title, message, negativeText, negative,
                positiveText, positive, cancelable));
    }

    /** A two-button prompt, shown by display(). */
    public static class ConfirmDialog {
        private final Runnable show;

        ConfirmDialog(Runnable show) {
            this.show = show;
        }

        /**
         * Changes nothing and returns the same object.
         */
        public ConfirmDialog prepare() {
            return this;
        }

        public void display() {
            show.run();
        }
    }
}
