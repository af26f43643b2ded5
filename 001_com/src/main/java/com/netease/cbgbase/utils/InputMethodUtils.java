/*
 * Requests the soft keyboard through the system InputMethodManager. It can target a given view,
 * the focused view of an Activity context, or a view after a delay; the delayed variant posts back
 * into the single-view variant.
 */
package com.netease.cbgbase.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法操作
 */
public class InputMethodUtils {
    public static void showInputMethod(final View v) {
        InputMethodManager imm = (InputMethodManager)v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showInputMethod(final Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only an Activity has a current focus to target. Any other context, or an Activity with
        // nothing focused, falls through to the toggle below.
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
            return;
        }
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showInputMethod(final View v, long delayMills) {
        if (v == null) return;
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(v);
            }
        }, delayMills);
    }
}
