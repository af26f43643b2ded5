package com.netease.cc.common.config;

/**
 * Stand-in for the live-room SDK's server-set error texts (in no file): none are set here, so a
 * request's error shows the text its caller gives.
 */
public class ErrorMessageHelper {
    public static String getErrorMessage(int sid, int cid, int code, String fallback) {
        return fallback;
    }
}
