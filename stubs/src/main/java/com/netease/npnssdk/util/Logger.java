package com.netease.npnssdk.util;

import android.util.Log;

/** Stand-in for the maker's NPNS push SDK logger: writes to android.util.Log in debug mode, errors always. */
public final class Logger {
    private static boolean debugMode;

    private Logger() {
    }

    public static String getTag(Class<?> cls) {
        return "NPNS-" + cls.getSimpleName();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void log(String tag, String msg, boolean isError) {
        if (isError) {
            Log.e(tag, msg);
        } else if (debugMode) {
            Log.d(tag, msg);
        }
    }
}
