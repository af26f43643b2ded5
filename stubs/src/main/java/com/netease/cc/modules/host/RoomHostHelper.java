package com.netease.cc.modules.host;

/** Stand-in for the live-room SDK's host helper, which hosts the room's modules: none of them is here. */
public class RoomHostHelper {
    public RoomHostHelper(Object host) {
    }
}
