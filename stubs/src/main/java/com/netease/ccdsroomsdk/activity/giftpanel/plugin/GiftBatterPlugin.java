package com.netease.ccdsroomsdk.activity.giftpanel.plugin;

import com.netease.ccdsroomsdk.core.gift.plugin.GiftPlugin;

/** Stand-in for the live-room SDK's combo-sending plugin: whether a combo may follow the last gift. */
public class GiftBatterPlugin extends GiftPlugin {
    private boolean enabled;

    public void setBatterEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
