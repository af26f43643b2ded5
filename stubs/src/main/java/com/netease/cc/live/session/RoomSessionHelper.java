package com.netease.cc.live.session;

/** Stand-in for the live-room SDK's room session: the SDK's parts that read the bound data are not here, so nothing is kept. */
public class RoomSessionHelper {
    private static final RoomSessionHelper INSTANCE = new RoomSessionHelper();

    public static RoomSessionHelper getInstance() {
        return INSTANCE;
    }

    public void bind(Object data) {
    }

    public void reset() {
    }

    public void release() {
    }
}
