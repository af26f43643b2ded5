/*
 * Carries one tracked event's fields, set once at construction, as the message object that
 * DATracker hands to TrackerHandler.
 */
package com.netease.mobidroid;

import java.util.Map;

/** One event handed from DATracker to its worker thread. */
final class TrackEventData {
    final String eventId;
    final int wayToStartApp;
    final double latitude;
    final double longitude;
    final String primeType;
    final String subType;
    /**
     * Left as a raw map, which record turns into the event's attributes JSON when it is not null.
     */
    final Map params;
    final boolean async;

    TrackEventData(String eventId, int wayToStartApp, double latitude, double longitude,
                   String primeType, String subType, Map params, boolean async) {
        this.eventId = eventId;
        this.wayToStartApp = wayToStartApp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.primeType = primeType;
        this.subType = subType;
        this.params = params;
        this.async = async;
    }
}
