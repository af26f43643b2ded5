package com.netease.cc.utils.window;

import android.app.Activity;

/** Stand-in for the live-room SDK's dialog-page window setup: whether a touch outside the page closes it. */
public class ActivityWindowUtil {
    public static void configure(Activity activity, boolean closeOnTouchOutside) {
        activity.setFinishOnTouchOutside(closeOnTouchOutside);
    }
}
