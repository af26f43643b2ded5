package com.netease.cc.constants;

/**
 * Stand-in (live-room SDK): a web page's full address. The SDK's web host is not known here and
 * is not the app's: pages are asked of this machine.
 */
public class UrlHelper {
    public static final String WEB_HOST = "http://127.0.0.1/";

    public static String getFullUrl(String path) {
        return WEB_HOST + path;
    }

    /** The live server's address of a path: its key, as the server is the in-memory LiveServer. */
    public static String getUrl(String path) {
        return path;
    }
}
