package com.netease.ccdsroomsdk.activity.media.player;

/** Stand-in for the room's video player (a renderer, not rebuilt): it shows nothing and reports playing until stopped. */
public class RoomPlayerManager {
    private Object playing;

    public static class Holder {
        private static final RoomPlayerManager INSTANCE = new RoomPlayerManager();

        public static RoomPlayerManager getInstance() {
            return INSTANCE;
        }
    }

    public boolean isPlaying() {
        return playing != null;
    }

    public void stop(Object playInfo) {
        if (playInfo == null || playInfo.equals(playing)) {
            playing = null;
        }
    }

    public void reset() {
        playing = null;
    }
}
