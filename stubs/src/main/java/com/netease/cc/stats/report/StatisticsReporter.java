package com.netease.cc.stats.report;

import android.util.Log;

/** Stand-in (live-room SDK statistics): its statistics server is not here; reports go to the log. */
public class StatisticsReporter {
    public static void report(String event, String info, StatisticsParams params) {
        Log.i("StatisticsReporter", event + " " + info + " " + params.pageId + " " + params.templateId);
    }
}
