package com.netease.ccdsroomsdk.core.room;

/** Stand-in for the room-enter flow: the join itself is ChannelManager's; nothing more is done here. */
public class RoomEnterManager {
    private static final RoomEnterManager INSTANCE = new RoomEnterManager();

    public static RoomEnterManager getInstance() {
        return INSTANCE;
    }

    public void enterRoom(Object host) {
    }

    public static void clear() {
    }
}
