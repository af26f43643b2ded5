package com.netease.cc.config;

/**
 * Stand-in (live-room SDK web settings): how long, in ms, a page's handling of a live-server
 * message may take before it is reported as slow.
 */
public class JsConfig {
    public static long getStatisticsJsThreshold() {
        return 1000;
    }
}
