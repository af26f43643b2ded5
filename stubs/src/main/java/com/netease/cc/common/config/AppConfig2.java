package com.netease.cc.common.config;

/**
 * Stand-in for the live-room SDK's runtime settings: whether a room is open or was closed. The
 * host runs the SDK in cbg mode and turns no room tip off.
 */
public class AppConfig2 {
    private static final AppConfig2 INSTANCE = new AppConfig2();
    private boolean inRoom;
    private boolean roomClosed;

    public static AppConfig2 getInstance() {
        return INSTANCE;
    }

    public boolean isCbgMode() {
        return true;
    }

    public boolean isRoomTipDisabled() {
        return false;
    }

    public void setInRoom(boolean inRoom) {
        this.inRoom = inRoom;
    }

    public void setRoomClosed(boolean closed) {
        this.roomClosed = closed;
    }

    /** The host's client type as the live platform numbers it: not given here. */
    public int getClientType() {
        return 0;
    }
}
