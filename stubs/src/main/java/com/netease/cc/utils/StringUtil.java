package com.netease.cc.utils;

/** Stand-in (live-room SDK): text checks. */
public class StringUtil {
    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
