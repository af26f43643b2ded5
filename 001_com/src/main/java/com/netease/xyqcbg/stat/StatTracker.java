/*
 * Builds one BaseLogEvent per tracked StatEvent, with the event key as both of its first two
 * arguments, puts in the optional label and then every entry of the event's params, and hands it
 * to the shared tracker of com.netease.cbg.common. The single instance keeps no state between
 * calls.
 */
package com.netease.xyqcbg.stat;

import com.netease.cbg.common.EventTracker;
import com.netease.xyqcbg.stat.event.StatEvent;

import app.event.BaseLogEvent;

/**
 * Counts the xyq screens' clicks: each event, with its optional label, becomes a log event that
 * EventTracker sends on.
 */
public class StatTracker {
    private static final StatTracker INSTANCE = new StatTracker();

    public static StatTracker getInstance() {
        return INSTANCE;
    }

    public void track(StatEvent event) {
        track(event, null);
    }

    public void track(StatEvent event, String label) {
        // Params are put after the label, so a param named label replaces it.
        BaseLogEvent log = new BaseLogEvent(event.key, event.key, true);
        if (label != null) {
            log.putString("label", label);
        }
        for (java.util.Map.Entry<String, String> param : event.params.entrySet()) {
            log.putString(param.getKey(), param.getValue());
        }
        EventTracker.getInstance().track(log);
    }

    /**
     * Skips StatEvent: the text travels under the msg field.
     */
    public void logEvent(String key, String message) {
        EventTracker.getInstance().track(new BaseLogEvent(key, key, true).putString("msg", message));
    }
}
