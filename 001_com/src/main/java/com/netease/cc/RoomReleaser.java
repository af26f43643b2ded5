package com.netease.cc;

import com.netease.cc.channel.RoomExecutor;

/** The live-room SDK's room releaser: on leaving the room, its pending room tasks are dropped. */
public class RoomReleaser {
    public static void release() {
        RoomExecutor.getInstance().release();
    }
}
