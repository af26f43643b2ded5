package com.netease.cc.config;

import com.netease.cc.common.utils.ActivityStackManager;

/**
 * Stand-in for the live-room SDK's start as the room opens: its configs are read from preferences
 * when asked (nothing is loaded ahead); the SDK's page stack starts following the pages.
 */
public class ConfigInitializer {
    public static void init() {
        ActivityStackManager.getInstance();
    }
}
