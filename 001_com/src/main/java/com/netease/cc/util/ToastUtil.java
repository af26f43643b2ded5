/*
 * Each showToast variant forwards to one of the two show methods. Those skip a null context or
 * null text and otherwise build the toast and show it at once.
 */
package com.netease.cc.util;

import android.content.Context;
import android.widget.Toast;

/** Toasts of the live room; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
public class ToastUtil {

    /**
     * Toast.makeText needs a thread with a Looper, usually the main thread; DebugToastTask is
     * posted to the main thread for that reason.
     */
    public static void show(Context context, CharSequence text, int duration) {
        // A null context or null text shows nothing and raises no error.
        if (context != null && text != null) {
            Toast.makeText(context, text, duration).show();
        }
    }

    public static void show(Context context, int resId, int duration) {
        if (context != null) {
            Toast.makeText(context, resId, duration).show();
        }
    }

    /** A toast the caller built (its own view). */
    public static void show(Toast toast) {
        if (toast != null) {
            toast.show();
        }
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showToastText(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }
}
