package com.netease.epay.sdk.datac;

/** Analytics switches of the SDK. */
public class DATrackUtil {
    /** Whether analytics events are collected at all. */
    public static boolean enableLoghub = true;

    private DATrackUtil() {
    }
}
