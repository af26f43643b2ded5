package com.netease.cbg.common;

/** The share settings that a web page hands to its share menu (WebActivity.setShareParams). */
public class ShareSettings {
    public static class Config {
    }
}
