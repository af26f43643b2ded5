package com.netease.cc.env;

/**
 * Stand-in for the live-room SDK's environment of the open room (com.netease.cc.env has no file in
 * the repo). The host runs the full room, not the reduced "lite" one.
 */
public class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public boolean isLiteMode() {
        return false;
    }

    /** No room is entered here: no room, channel or anchor, and the room type of none. */
    public int getRoomId() {
        return 0;
    }

    public int getChannelId() {
        return 0;
    }

    public int getRoomType() {
        return 0;
    }

    /** cc:// links inside web pages go to the SDK's scheme router only where the host turns it on; it doesn't. */
    public boolean isSchemeRouteEnabled() {
        return false;
    }

    public static String getAnchorUid() {
        return "";
    }

    private final RoomInfo roomInfo = new RoomInfo();

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /** The open room's data; no room is entered here, so nobody is on its mic. */
    public static class RoomInfo {
        private com.netease.cc.roomdata.micqueue.SpeakerModel currentSpeaker;

        public com.netease.cc.roomdata.micqueue.SpeakerModel getCurrentSpeaker() {
            return currentSpeaker;
        }
    }
}
