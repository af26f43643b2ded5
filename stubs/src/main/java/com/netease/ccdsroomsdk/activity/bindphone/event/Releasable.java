package com.netease.ccdsroomsdk.activity.bindphone.event;

import org.json.JSONObject;

/**
 * Stand-in (live-room SDK event): the reply to a phone-binding request (eventId 26 bind SMS, 27
 * bind, 41 identify SMS, 42 verify old phone): its result code and data, or a timeout.
 */
public class Releasable {
    public int eventId;
    public int resultCode;
    public boolean timeout;
    public JSONObject data;

    public Releasable(int eventId, int resultCode, JSONObject data) {
        this.eventId = eventId;
        this.resultCode = resultCode;
        this.data = data;
    }

    public boolean isValid() {
        return data != null;
    }

    public Object get(String key) {
        return data == null ? null : data.opt(key);
    }
}
