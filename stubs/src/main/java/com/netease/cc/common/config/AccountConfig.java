package com.netease.cc.common.config;

/** Stand-in (live-room SDK account settings): no live-room login is ever up, so no account name. */
public class AccountConfig {
    public static String getUrs() {
        return "";
    }
}
