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

    /** Where the room's video starts from the top (px): the video is a renderer not rebuilt, so 0. */
    public int getVideoTopMargin() {
        return 0;
    }

    /** The room's top channel: the open channel (sub-channels are the live server's). */
    public int getTopChannelId() {
        return getChannelId();
    }

    /** The operator signed in to the live room: nobody (id 0). */
    public Operator getOperator() {
        return new Operator();
    }

    public static class Operator {
        public int getCcId() {
            return 0;
        }
    }

    /** The open room's game type. */
    public static int getGameType() {
        return INSTANCE.getGameInfo().getGameType();
    }

    /** The game room's data: its game type and consume type (0: none sent). */
    public GameRoomData getGameRoomData() {
        return new GameRoomData();
    }

    public static class GameRoomData {
        public int getGameType() {
            return AppEnvironment.getGameType();
        }

        public int getConsumeType() {
            return 0;
        }
    }

    /** The live-room account's session (the SDK's login is not rebuilt: UserSession's, nobody's). */
    public Session getSession() {
        return new Session();
    }

    public static class Session {
        public String getUid() {
            return com.netease.cc.session.UserSession.getUid();
        }
    }

    public boolean isLiteMode() {
        return false;
    }

    private int roomId;
    private int channelId;
    private int anchorCcid;
    private int roomType;
    private final GameInfo gameInfo = new GameInfo();
    private final UserInfo userInfo = new UserInfo();

    /** The open room (0s when none is open). */
    public int getRoomId() {
        return roomId;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomInfo(int roomId, int channelId, int anchorCcid, int roomType) {
        this.roomId = roomId;
        this.channelId = channelId;
        this.anchorCcid = anchorCcid;
        this.roomType = roomType;
    }

    public void clearRoom() {
        setRoomInfo(0, 0, 0, 0);
        gameInfo.setGameType(-1).setAnchorUid(0);
    }

    /** The room speaks the live server's older skin protocol (service 41120): no newer one is here. */
    public boolean isNewProtocol() {
        return false;
    }

    private final com.netease.cc.roomdata.micqueue.MicQueueManager micQueueManager =
            new com.netease.cc.roomdata.micqueue.MicQueueManager();

    public com.netease.cc.roomdata.micqueue.MicQueueManager getMicQueueManager() {
        return micQueueManager;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    /** The live-room account in the room: none is signed in here. */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** The room's settings come with the live server's room config, which is not here: none. */
    public Object getRoomConfig() {
        return null;
    }

    /** The room's first-entry tip is switched on by the live server's config, which is not here. */
    public boolean shouldShowRoomTip() {
        return false;
    }

    /** The host runs the full room, not the simple one. */
    public boolean isSimpleMode() {
        return false;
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

    /** The open room's data. */
    public static class RoomInfo {
        /** The one on the open room's mic, as the live server says (null: nobody). */
        public com.netease.cc.roomdata.micqueue.SpeakerModel getCurrentSpeaker() {
            org.json.JSONObject mic = com.netease.cc.common.tcp.LiveServer.onMic(INSTANCE.roomId, INSTANCE.channelId);
            if (mic == null) {
                return null;
            }
            com.netease.cc.roomdata.micqueue.SpeakerModel speaker = new com.netease.cc.roomdata.micqueue.SpeakerModel();
            speaker.uid = mic.optString("uid");
            speaker.nick = mic.optString("nick");
            return speaker;
        }

        /** The anchor on the mic: nobody is, so none. */
        public String getAnchorId() {
            return "";
        }
    }

    /** The open room's game and its anchor. */
    public static class GameInfo {
        private int gameType = -1;
        private int anchorUid;

        public int getGameType() {
            return gameType;
        }

        public GameInfo setGameType(int gameType) {
            this.gameType = gameType;
            return this;
        }

        public int getAnchorUid() {
            return anchorUid;
        }

        public GameInfo setAnchorUid(int anchorUid) {
            this.anchorUid = anchorUid;
            return this;
        }
    }

    /** The live-room account in the room. */
    public static class UserInfo {
        /** The live-room user's id: nobody's, as no live-room login is up. */
        public String getUid() {
            return com.netease.cc.session.UserSession.getUid();
        }
    }

    /** Whether the host hides the room's banner switch: it doesn't. */
    public boolean isSwitchHidden() {
        return false;
    }

    /** The host app's id with the live server, and the room's mini game: none set here (0). */
    public int getAppId() {
        return 0;
    }

    public int getMiniGameId() {
        return 0;
    }

    private static final com.netease.cc.roomdata.roomtheme.theme.RoomTheme ROOM_THEME =
            new com.netease.cc.roomdata.roomtheme.theme.RoomTheme();
    private static final RoomState ROOM_STATE = new RoomState();

    /** The room's theme: its themes come with the live server's room config (not here), so the plain one. */
    public static com.netease.cc.roomdata.roomtheme.theme.RoomTheme getRoomTheme() {
        return ROOM_THEME;
    }

    public static RoomState getRoomState() {
        return ROOM_STATE;
    }

    /** The open room's screen state. */
    public static class RoomState {
        /** The room turns with the device: no anchor's setting fixes it here. */
        public boolean isOrientationFixed() {
            return false;
        }
    }

    /** A room is entered. */
    public boolean isRoomReady() {
        return roomId != 0;
    }

    /** The room's anchor is live, as the live server says. */
    public boolean isLiving() {
        return com.netease.cc.common.tcp.LiveServer.isLive(roomId, channelId);
    }

    public ChannelData getChannelData() {
        return CHANNEL_DATA;
    }

    private static final ChannelData CHANNEL_DATA = new ChannelData();

    /** The room's stream. */
    public static class ChannelData {
        /** The stream's id: -1, the video is not here. */
        public int getSsid() {
            return -1;
        }
    }

    /** The open room is an audio hall (room type 5). */
    public boolean isAudioHall() {
        return roomType == 5;
    }

    /** The audio hall's member mode, the voice-chat block and the hall's shout text are the live server's room settings (not here): off, none. */
    public boolean isMemberMode() {
        return false;
    }

    public boolean isVoiceChatBlocked() {
        return false;
    }

    public String getBunShoutContent() {
        return "";
    }
}
