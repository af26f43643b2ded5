package com.netease.cc.share;

import java.io.Serializable;

/** The room a share points at. */
public class ChannelShareModel implements Serializable {
    public int roomId;
    public int channelId;
}
