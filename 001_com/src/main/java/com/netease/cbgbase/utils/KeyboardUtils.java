/*
 * Hides, shows or toggles the soft keyboard through InputMethodManager. The hide methods need a
 * window token, taken from the focused view or, when nothing has focus, from the activity's decor
 * view. The show methods act on a given view, optionally after a delay posted to that view.
 */
package com.netease.cbgbase.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        } else {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void hideDialogKeyboard(Dialog dialog) {
        // A dialog with no owner activity is left alone, and the keyboard is not hidden.
        if (dialog.getOwnerActivity() == null) {
            return;
        }

        Activity activity = dialog.getOwnerActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is looked up in the dialog, but the fallback token comes from the owner activity's
        // decor view.
        View currentFocusedView = dialog.getCurrentFocus();
        if (currentFocusedView != null) {
            imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        } else {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 for showing and HIDE_NOT_ALWAYS for hiding: the keyboard is shown if it is
        // hidden; otherwise it is hidden, unless it was forced open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboardDelayed(final View view, long delayInMillis) {
        if (view == null) {
            return;
        }

        // Runs on the view's message queue after delayInMillis, and the posted task holds the view
        // until it runs.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(view);
            }
        }, delayInMillis);
    }
}
