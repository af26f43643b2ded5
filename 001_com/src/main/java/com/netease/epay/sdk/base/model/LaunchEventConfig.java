package com.netease.epay.sdk.base.model;

/** Server switches of the launch and exit records: "N" turns one off. */
public class LaunchEventConfig {
    public String launchInfoConfig;
    public String exitInfoConfig;
}
