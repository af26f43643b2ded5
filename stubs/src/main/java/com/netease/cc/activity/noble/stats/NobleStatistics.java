package com.netease.cc.activity.noble.stats;

import com.netease.cc.stats.report.StatisticsParams;
import com.netease.cc.stats.report.StatisticsReporter;

/** Stand-in for the live-room SDK's click statistics: its statistics server is not here; reports go to the log. */
public class NobleStatistics {
    public static void report(String event, String page, String area, String action, StatisticsParams params) {
        StatisticsReporter.report(event, page + " " + area + " " + action, params);
    }
}
