package com.netease.cc.room.core.event;

import org.json.JSONObject;

/** Stand-in (live-room SDK, in no file): a page asks the room to open one of its activities, with its data. */
public class RoomActivityEvent {
    public final String roomActivityId;
    public final JSONObject data;

    public RoomActivityEvent(String roomActivityId, JSONObject data) {
        this.roomActivityId = roomActivityId;
        this.data = data;
    }
}
