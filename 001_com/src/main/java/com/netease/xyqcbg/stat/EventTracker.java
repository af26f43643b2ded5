package com.netease.xyqcbg.stat;

import com.netease.xyqcbg.stat.event.StatEvent;

/**
 * Counts an xyq event given by its number (e.g. 7, a subscription notification shown) through
 * StatTracker.
 */
public class EventTracker {
    public static void track(int eventId) {
        StatTracker.getInstance().track(new StatEvent(String.valueOf(eventId)));
    }
}
