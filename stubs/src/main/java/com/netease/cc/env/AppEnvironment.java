package com.netease.cc.env;

/**
 * Stand-in for the live-room SDK's environment of the open room (com.netease.cc.env has no file in
 * the repo). The host runs the full room, not the reduced "lite" one.
 */
public class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public boolean isLiteMode() {
        return false;
    }
}
