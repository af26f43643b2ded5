package com.netease.cc.channel;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Stand-in for the live-room SDK's channel manager. The live server is not here and no live-room
 * login is up: a join request is kept as pending and gets no answer; leaving drops it.
 */
public class ChannelManager {
    private static final ChannelManager INSTANCE = new ChannelManager();
    private int pendingRoomId;
    private int pendingChannelId;
    private JSONObject joined;

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    public void joinRoom(int roomId, int channelId, String joinType) {
        pendingRoomId = roomId;
        pendingChannelId = channelId;
    }

    /** The server's answer to a join: the room's data, kept while the room is open. */
    public void onJoinResponse(JSONObject data) {
        joined = data;
    }

    public void leaveRoom(int roomId) {
        if (pendingRoomId == roomId) {
            pendingRoomId = 0;
            pendingChannelId = 0;
            joined = null;
        }
    }

    void leaveChannel(int channelId) {
        if (pendingChannelId == channelId) {
            leaveRoom(pendingRoomId);
        }
    }

    /** A room with a password: no password page is here, so the room is left. */
    public void showPasswordDialog(Activity activity, int roomId, int channelId, int passwordStrategy, int openChannel) {
        leaveRoom(roomId);
    }
}
