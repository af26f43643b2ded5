package com.netease.cc.stat.event;

import android.content.Context;
import android.util.Log;

/** Stand-in (live-room SDK statistics): its statistics server is not here; clicks go to the log. */
public class StatisticsReporter {
    public static void reportClick(Context context, String id, String template, String roomId, String subId, String info) {
        Log.i("StatisticsReporter", "click " + id + " " + template + " " + roomId + " " + subId + " " + info);
    }
}
