package com.netease.cc.data.channel.info;

/** Stand-in for the live-room SDK's channel info source: it is filled from the live server's answers, none of which come here. */
public class ChannelInfoProvider {
    private static final ChannelInfoProvider INSTANCE = new ChannelInfoProvider();

    public static void init() {
    }

    public static ChannelInfoProvider get() {
        return INSTANCE;
    }

    public static ChannelInfoProvider getInstance() {
        return INSTANCE;
    }

    /** The user's role in the channel: none (0), as no answer comes. */
    public int getRole() {
        return 0;
    }

    /** The channel: the open room's. */
    public int getChannelId() {
        return com.netease.cc.env.AppEnvironment.getInstance().getChannelId();
    }
}
