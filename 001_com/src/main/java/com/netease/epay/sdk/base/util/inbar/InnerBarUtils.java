package com.netease.epay.sdk.base.util.inbar;

import android.app.Activity;

/** The status bar of an SDK page. */
public class InnerBarUtils {
    private InnerBarUtils() {
    }

    public static void initStatusBarColor(Activity activity, int color) {
        if (activity != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
