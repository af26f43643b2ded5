package com.netease.cc.channel;

/**
 * Stand-in for the live-room SDK's data of the open channel (com.netease.cc.channel has no file in
 * the repo): no room is entered here, so the channel and room are 0.
 */
public class ChannelDataController {
    private static final ChannelDataController INSTANCE = new ChannelDataController();
    private int channelId;
    private int roomId;

    public static ChannelDataController getInstance() {
        return INSTANCE;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getRoomId() {
        return roomId;
    }
}
