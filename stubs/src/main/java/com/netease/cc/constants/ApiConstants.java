package com.netease.cc.constants;

/**
 * Stand-in for the live-room SDK's API addresses (com.netease.cc.constants has no such file in the
 * repo): the live server's address is not known here, so a request's url is its key.
 */
public class ApiConstants {
    public static String getUrl(String key) {
        return key;
    }
}
