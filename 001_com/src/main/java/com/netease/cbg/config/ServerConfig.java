package com.netease.cbg.config;

/**
 * Compile-time constants are inlined into callers, so changing them needs a rebuild.
 */
public class ServerConfig {
    //  current channel number
    public final static String CHANNEL = "3";

    public final static String GLOBAL_CONFIG_AUTO = "global_auto_android3.json";

    // The Mpay account SDK's sandbox instead of its product environment
    public final static boolean MPAY_IS_TEST_ENVIRONMENT = false;
}
