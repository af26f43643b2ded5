package com.netease.cc.channel;

import android.app.Activity;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.TCPClient;
import com.netease.cc.utils.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live-room SDK's channel manager: a join goes to the live server (service 512, command 1),
 * whose answer reaches the room page; the room asked for is kept until it is left.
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
        JsonData data = JsonData.obtain();
        try {
            data.mJsonData.put("roomid", roomId).put("channelid", channelId).put("jointype", joinType);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        TCPClient.getInstance(AppContext.getContext()).send(512, 1, 512, 1, data, true, false);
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
