package com.netease.cc.cleanup;

import com.netease.cc.env.AppEnvironment;

/** Stand-in for the live-room SDK's room-data cleaner: the left room's data is cleared. */
public class RoomDataCleaner {
    public static void clear() {
        AppEnvironment.getInstance().clearRoom();
    }
}
