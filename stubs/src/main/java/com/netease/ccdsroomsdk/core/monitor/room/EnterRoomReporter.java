package com.netease.ccdsroomsdk.core.monitor.room;

import android.util.Log;

/** Stand-in for the room-enter report (the SDK's statistics server is not here): written to the log. */
public class EnterRoomReporter {
    public static void report(String source, String roomId, String channelId, String extra, String reason, String code) {
        Log.i("EnterRoomReporter", source + " " + roomId + "/" + channelId + " " + reason + " " + code + " " + extra);
    }
}
