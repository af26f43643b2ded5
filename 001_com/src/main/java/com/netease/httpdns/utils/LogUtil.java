/*
 * Wraps android.util.Log so that every message in the package passes through one shared switch,
 * the static mIsShowLog flag, and is written under the fixed tag held in TAG. Each of the five
 * level methods checks the flag first, so one call to setIsShowLog(false) silences all of them at
 * once for the whole process.
 */
package com.netease.httpdns.utils;

import android.util.Log;

public class LogUtil {
    /**
     * Starts as true, so logging is on until a caller turns it off, either directly or through
     * setIsShowLog.
     */
    public static boolean mIsShowLog = true;
    private static final String TAG = "HttpDNS";

    public static void v(String tag, String msg) {
        if (mIsShowLog) {
            if (TAG != null) {
                Log.v(TAG, msg);
            } else {
                Log.v(tag, msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        if (mIsShowLog) {
            if (TAG != null) {
                Log.d(TAG, msg);
            } else {
                Log.d(tag, msg);
            }
        }
    }

    public static void i(String tag, String msg) {
        if (mIsShowLog) {
            if (TAG != null) {
                Log.i(TAG, msg);
            } else {
                Log.i(tag, msg);
            }
        }
    }

    public static void w(String tag, String msg) {
        if (mIsShowLog) {
            if (TAG != null) {
                Log.w(TAG, msg);
            } else {
                Log.w(tag, msg);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (mIsShowLog) {
            if (TAG != null) {
                Log.e(TAG, msg);
            } else {
                Log.e(tag, msg);
            }
        }
    }

    public static boolean IsShowLog() {
        return mIsShowLog;
    }

    public static void setIsShowLog(boolean isShowLog) {
        LogUtil.mIsShowLog = isShowLog;
    }
}
