package com.netease.cc.platform.util;

/**
 * Stand-in for the live-room SDK's host-platform switches (com.netease.cc.platform has no file in
 * the repo): the host shows the entry to the CC app.
 */
public class PlatformHelper {
    public static boolean shouldHideCcEntry() {
        return false;
    }
}
