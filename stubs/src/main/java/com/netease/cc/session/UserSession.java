package com.netease.cc.session;

/** Stand-in (live-room SDK): the live-room account; the live-room login is not rebuilt, so none is signed in. */
public class UserSession {
    public static String getCcid() {
        return "";
    }

    public static String getUid() {
        return "";
    }

    public static String getUid(String defaultUid) {
        return defaultUid;
    }

    /** The login type of the signed-in account: the given default, as no one is signed in. */
    public static int getLoginType(int defaultType) {
        return defaultType;
    }

    public static String getNickname() {
        return "";
    }

    public static int getPortraitType() {
        return 0;
    }

    public static String getPortraitUrl() {
        return "";
    }

    /** The channel the account has joined: none, as no one is signed in. */
    public static int getJoinChannelId() {
        return 0;
    }
}
