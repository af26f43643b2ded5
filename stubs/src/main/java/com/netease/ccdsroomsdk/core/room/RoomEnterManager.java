package com.netease.ccdsroomsdk.core.room;

/** Stand-in for the room-enter flow: the room page entering now; clear() forgets it when it is left. */
public class RoomEnterManager {
    private static final RoomEnterManager INSTANCE = new RoomEnterManager();
    private Object entering;

    public static RoomEnterManager getInstance() {
        return INSTANCE;
    }

    public void enterRoom(Object host) {
        entering = host;
    }

    public static void clear() {
        INSTANCE.entering = null;
    }
}
