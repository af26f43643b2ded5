package com.netease.cc.roominfo;

/** Stand-in for the live-room SDK's room info loader: it asks the live server, which is not here; nothing is loaded. */
public class RoomInfoLoader {
    private static final RoomInfoLoader INSTANCE = new RoomInfoLoader();

    public static RoomInfoLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
    }
}
