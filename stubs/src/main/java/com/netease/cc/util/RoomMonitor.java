package com.netease.cc.util;

/** Stand-in for the live-room SDK's room monitor (its reports go to the SDK's statistics server, not here): nothing runs, nothing to stop. */
public class RoomMonitor {
    public static void stop() {
    }
}
