package com.netease.ccdsroomsdk.activity.media.player;

/** Stand-in for the room's video player (a renderer, not rebuilt): it plays nothing, so there is nothing to stop or reset. */
public class RoomPlayerManager {
    public static class Holder {
        private static final RoomPlayerManager INSTANCE = new RoomPlayerManager();

        public static RoomPlayerManager getInstance() {
            return INSTANCE;
        }
    }

    public void stop(Object playInfo) {
    }

    public void reset() {
    }
}
