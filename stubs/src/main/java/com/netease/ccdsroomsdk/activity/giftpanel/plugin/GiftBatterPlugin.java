package com.netease.ccdsroomsdk.activity.giftpanel.plugin;

import com.netease.ccdsroomsdk.core.gift.plugin.GiftPlugin;

/** Stand-in for the live-room SDK's combo-sending plugin: no gift is sent here, so no combo follows one. */
public class GiftBatterPlugin extends GiftPlugin {
    public void setBatterEnabled(boolean enabled) {
    }
}
