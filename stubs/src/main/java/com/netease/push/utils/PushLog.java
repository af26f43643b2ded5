package com.netease.push.utils;

import android.content.Context;
import android.util.Log;

/** Stand-in for the maker's NGPush SDK logger: writes to android.util.Log. */
public final class PushLog {
    private static boolean s_bDebug;

    private PushLog() {
    }

    public static void init(Context context) {
    }

    public static boolean isS_bDebug() {
        return s_bDebug;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
