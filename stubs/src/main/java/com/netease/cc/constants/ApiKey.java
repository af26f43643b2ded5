package com.netease.cc.constants;

/** Stand-in for the live-room SDK's API keys (com.netease.cc.constants has no such file in the repo). */
public class ApiKey {
    public static final String PINCODE_INFO = "pincode_info";
}
