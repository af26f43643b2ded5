/*
 * Moves the dialog's window to the bottom edge in onStart, once the window exists and just before
 * the dialog shows.
 */
package com.netease.cbgbase.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.netease.cbgbase.dialog.SafeDialog;

/** A dialog that sits at the bottom of the screen across its whole width. */
public class BottomDialog extends SafeDialog {

    public BottomDialog(Context context) {
        super(context);
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Uses the plain one-argument super constructor and then applies the cancelable flag and
        // the cancel listener to the dialog.
        super(context);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // The window can be null, and then the dialog keeps its default placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width, with height from the content; this runs on every start, so it holds each
            // time the dialog is shown again.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
