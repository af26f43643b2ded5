package com.netease.cc.config;

/** Stand-in for the live-room SDK's feature switch, a live-server setting (not here): off. */
public class FeatureConfig {
    public static boolean isEnabled() {
        return false;
    }
}
