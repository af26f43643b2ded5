package com.netease.cc.common.config;

/** Stand-in (live-room SDK follow list): the live server keeps whom a user follows; no login, so nobody. */
public class FollowConfig {
    public static boolean hasFollow(String anchorUid) {
        return false;
    }
}
