package com.netease.cc.roomplay.lottery.model;

import org.json.JSONObject;

/** Stand-in (live-room SDK lottery, in no file): a channel whose gold lottery runs, which the dialog offers a jump to. */
public class ChannelModel {
    public int roomId;
    public int channelId;
    public String channelName;
    public String subcid;
    public String message;

    public ChannelModel(JSONObject json) {
        roomId = json.optInt("roomid");
        channelId = json.optInt("channelid");
        channelName = json.has("name") ? json.optString("name") : null;
        subcid = json.optString("type");
        message = json.optString("message");
    }
}
