package com.netease.cbg.models;

/**
 * A channel build of the game that the user can pick: the name shown and its package name.
 */
public class ChannelPackageInfo {
    public String name;
    public String packageName;

    public ChannelPackageInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }
}
