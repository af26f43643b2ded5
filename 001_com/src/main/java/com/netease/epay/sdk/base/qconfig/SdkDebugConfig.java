package com.netease.epay.sdk.base.qconfig;

/** The SDK's debug settings; none is set here, so a WeChat mini program opens as released (type 0). */
public class SdkDebugConfig {
    private static final SdkDebugConfig CURRENT = new SdkDebugConfig();

    public int miniprogramType;

    public static SdkDebugConfig query() {
        return CURRENT;
    }
}
