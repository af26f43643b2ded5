package com.netease.epay.sdk.universalpay.model;

/** A channel's answer to the order: the app id and the channel's own pay data. */
public class ChannelOrderInfo {
    public String appId;
    public ChannelBizData channelBizData;

    public static class ChannelBizData {
        public String qrCode;
        public String appId;
        public String path;
    }
}
