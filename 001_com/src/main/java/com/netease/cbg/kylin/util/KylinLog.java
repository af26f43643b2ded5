package com.netease.cbg.kylin.util;

import android.util.Log;

/** The hot-fix runtime's log, under the tag "Kylin". */
public class KylinLog {
    private static final String TAG = "Kylin";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
