/*
 * Sorts a log event into no action, immediate sending, or abandoning.
 */
package com.netease.cbg.tracker.filter;

import app.event.BaseLogEvent;

public interface ActionFilter {

    enum Type {
        NONE,
        SEND_IMMEDIATELY,
        ABANDON,
        ;
    }

    Type classify(BaseLogEvent event);
}
