package com.netease.cc.session;

/** Stand-in (live-room SDK): the live-room account; the live-room login is not rebuilt, so none is signed in. */
public class UserSession {
    public static String getCcid() {
        return "";
    }
}
