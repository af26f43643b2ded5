// Stand-in for the face-detect SDK's log (com.netease.glfacedetect SDK side): android.util.Log, debug lines once enabled.
package com.netease.glfacedetect.video.utils;

import android.util.Log;

public class DLog {
    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
