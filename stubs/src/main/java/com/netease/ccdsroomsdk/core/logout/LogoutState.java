package com.netease.ccdsroomsdk.core.logout;

/** Stand-in (live-room SDK): whether the live-room account was put out of the room, and the code why. */
public class LogoutState {
    public static boolean isKicked;
    public static int reason;
}
