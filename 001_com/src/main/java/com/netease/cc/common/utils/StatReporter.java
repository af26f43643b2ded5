/*
 * Turns each report into one line in the app log: permission-setting errors and unclaimed TCP
 * replies at error level, slow web-page replies at warning level.
 */
package com.netease.cc.common.utils;

import android.content.Context;

import com.netease.cc.common.log.CLog;

/** Reports the live room's failures (permission settings, TCP replies nobody waited for) to its log. */
public class StatReporter {

    public static void report(Context context, int errCode, String msg, String deviceName, String deviceVersion) {
        CLog.e("StatReporter", "permission settings error " + errCode + ": " + msg
                + " (" + deviceName + ", " + deviceVersion + ")");
    }

    /**
     * The data is joined by string concatenation, so its toString form is logged, and a null shows
     * as "null".
     */
    public static void reportTcpError(int sid, int cid, com.netease.cc.common.tcp.JsonData data) {
        CLog.e("StatReporter", "tcp reply nobody waited for: sid " + sid + " cid " + cid + " " + data);
    }

    public static void reportJsTimeout(long threshold, long usedMillis, int sid, int cid, String url) {
        CLog.w("StatReporter", "web page took " + usedMillis + " ms (over " + threshold + ") for sid " + sid
                + " cid " + cid + " at " + url);
    }
}
