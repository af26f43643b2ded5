package com.netease.ccdsroomsdk.core.login;

/** Stand-in (live-room SDK): whether the account was put out of the channel (the sign-out page is then not shown). */
public class LogoutStateHolder {
    public static boolean beKickOutChannel;

    public static void reset() {
        beKickOutChannel = false;
    }
}
