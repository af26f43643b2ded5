package com.netease.cc.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** The soft keyboard of the live room's pages. */
public class InputMethodUtil {

    /** Lets the input method drop the views of a closing page. */
    public static void releaseContext(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && context instanceof android.app.Activity) {
            android.view.View focus = ((android.app.Activity) context).getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
