package com.netease.cc.activity.noble.helper;

/** Stand-in (live-room SDK, in no file): the user's noble rank comes with the live-room login, which is never up: none is open. */
public class NobleHelper {
    public static boolean isNobleOpened() {
        return false;
    }
}
