package com.netease.ccdsroomsdk.business.user;

/** Stand-in for the live-room SDK's signed-in user: no live-room login is up, so uid 0. */
public class UserInfoHolder {
    private static final UserInfoHolder INSTANCE = new UserInfoHolder();

    public int uid;

    public static UserInfoHolder getInstance() {
        return INSTANCE;
    }
}
