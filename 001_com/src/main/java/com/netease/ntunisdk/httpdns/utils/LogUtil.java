package com.netease.ntunisdk.httpdns.utils;

import android.util.Log;

/**
 * Log of the httpdns SDK, under one tag.
 */
public class LogUtil {
    private static final String TAG = "NtHttpDNS";

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + " " + msg);
    }
}
