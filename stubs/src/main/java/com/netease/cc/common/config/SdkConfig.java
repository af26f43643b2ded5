package com.netease.cc.common.config;

/** Stand-in for the live-room SDK's host switches: the host lets users edit their live-room nickname only where it turns it on; it doesn't. */
public class SdkConfig {
    public static boolean editNicknameEnabled = false;
}
