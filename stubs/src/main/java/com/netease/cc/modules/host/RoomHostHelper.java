package com.netease.cc.modules.host;

/** Stand-in for the live-room SDK's host helper: the room page that hosts the room's modules. */
public class RoomHostHelper {
    private final Object host;

    public RoomHostHelper(Object host) {
        this.host = host;
    }
}
