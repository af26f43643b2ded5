package com.netease.cc.common.config;

/** Stand-in (live-room SDK channel settings): the host app's package channel; the host names none. */
public class ChannelConfig {
    private static final ChannelConfig INSTANCE = new ChannelConfig();

    public static ChannelConfig getInstance() {
        return INSTANCE;
    }

    public String getPkgChannel() {
        return "";
    }
}
