package com.netease.ccdsroomsdk.core.gift.plugin;

/** Stand-in for the live-room SDK's gift-panel plugin: a part of the panel found by its name. */
public abstract class GiftPlugin {
    /** Whether the plugin has what it needs to work. */
    public boolean isReady() {
        return true;
    }
}
