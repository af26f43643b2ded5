package com.netease.ccdsroomsdk.data;

import com.netease.cc.env.AppEnvironment;

/** Stand-in (live-room SDK): the open room's data, as the environment keeps it. */
public class RoomInfoHolder {
    public static AppEnvironment.RoomInfo getRoomInfo() {
        return AppEnvironment.getInstance().getRoomInfo();
    }
}
