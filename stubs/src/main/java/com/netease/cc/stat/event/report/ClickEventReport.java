package com.netease.cc.stat.event.report;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in (live-room SDK statistics): a click report; its statistics server is not here: it goes to the log. */
public class ClickEventReport {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public static ClickEventReport create() {
        return new ClickEventReport();
    }

    public void init() {
        fields.clear();
    }

    public void putAll(Map<String, String> values) {
        fields.putAll(values);
    }

    public void send() {
        Log.i("ClickEventReport", fields.toString());
    }
}
