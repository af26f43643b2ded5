package com.netease.cc.config.mode;

/** Stand-in for the live-room SDK's restricted-mode setting (in no file): nothing here turns it on. */
public final class ModeConfig {
    private ModeConfig() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
