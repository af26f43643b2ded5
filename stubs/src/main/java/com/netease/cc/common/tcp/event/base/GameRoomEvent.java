package com.netease.cc.common.tcp.event.base;

/** Stand-in for the live-room SDK's game-room event (119: the activity banners changed). */
public class GameRoomEvent {
    public int type;

    public GameRoomEvent() {
    }

    public GameRoomEvent(int type) {
        this.type = type;
    }
}
