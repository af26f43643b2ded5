package com.netease.cc.utils;

import android.util.Log;

/** Stand-in (live-room SDK statistics): its statistics server is not here; events go to the log. */
public class StatisticsUtil {
    public static void report(String event, Object data) {
        Log.i("StatisticsUtil", event + " " + data);
    }
}
