package com.netease.cc.config.kvconfig;

/** Stand-in (live-room SDK web settings): the shop pop-up switch a web page sets, in memory. */
public class JsDataConfig {
    private static volatile boolean cbgShopPopwinSwitch;

    public static boolean getCbgShopPopwinSwitch() {
        return cbgShopPopwinSwitch;
    }

    public static void setCbgShopPopwinSwitch(boolean on) {
        cbgShopPopwinSwitch = on;
    }
}
