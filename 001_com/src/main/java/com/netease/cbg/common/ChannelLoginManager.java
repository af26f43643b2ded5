package com.netease.cbg.common;

import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.channel.Channel;

/**
 * Whether the user signs in through a game channel (a phone maker's store) rather than the
 * official account, and which channel that is.
 */
public class ChannelLoginManager {
    private static final ChannelLoginManager instance = new ChannelLoginManager();

    public static ChannelLoginManager getInstance() {
        return instance;
    }

    public boolean isChannelLogin() {
        return ChannelConfig.getInstance().isGameChannel() && !TextUtils.equals(getChannelName(), Channel.OFFICIAL.getChannelName());
    }

    public String getChannelName() {
        return CbgApp.getGameChannel();
    }
}
