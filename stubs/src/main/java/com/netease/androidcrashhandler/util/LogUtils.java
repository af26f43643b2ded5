package com.netease.androidcrashhandler.util;

import android.util.Log;

/** Stand-in for the crash-reporting SDK's logger: writes to android.util.Log. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
