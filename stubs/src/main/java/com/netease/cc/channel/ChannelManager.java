package com.netease.cc.channel;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Stand-in for the live-room SDK's channel manager. The live server's rooms are not here: a join
 * request gets no answer, so the room entered is only the one asked for (until it is left).
 */
public class ChannelManager {
    private static final ChannelManager INSTANCE = new ChannelManager();
    private int roomId;
    private int channelId;

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    public void joinRoom(int roomId, int channelId, String joinType) {
        this.roomId = roomId;
        this.channelId = channelId;
    }

    /** The server's answer to a join carries the room's data for the SDK's room parts, which are not here. */
    public void onJoinResponse(JSONObject data) {
    }

    public void leaveRoom(int roomId) {
        if (this.roomId == roomId) {
            this.roomId = 0;
            this.channelId = 0;
        }
    }

    void leaveChannel(int channelId) {
        if (this.channelId == channelId) {
            leaveRoom(roomId);
        }
    }

    /** A room with a password: no password page is here, so the room is left. */
    public void showPasswordDialog(Activity activity, int roomId, int channelId, int passwordStrategy, int openChannel) {
        leaveRoom(roomId);
    }
}
