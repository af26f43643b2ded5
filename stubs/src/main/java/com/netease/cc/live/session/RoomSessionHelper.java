package com.netease.cc.live.session;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the live-room SDK's room session: the room's data objects bound to the open room, dropped on reset/release. */
public class RoomSessionHelper {
    private static final RoomSessionHelper INSTANCE = new RoomSessionHelper();
    private final List<Object> bound = new ArrayList<>();

    public static RoomSessionHelper getInstance() {
        return INSTANCE;
    }

    public void bind(Object data) {
        if (data != null) {
            bound.add(data);
        }
    }

    public void reset() {
        bound.clear();
    }

    public void release() {
        bound.clear();
    }
}
