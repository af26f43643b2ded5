package com.netease.cc.data.channel.info;

/** Stand-in for the live-room SDK's channel info source: it is filled from the live server's answers, none of which come here. */
public class ChannelInfoProvider {
    public static void init() {
    }
}
