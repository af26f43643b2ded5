package com.netease.ntunisdk.base;

/**
 * Stand-in for the maker's UniSDK manager. The UniSDK host that would create and register the
 * channel instances is not rebuilt, so there is no main instance: getInst() gives null.
 */
public final class SdkMgr {
    private SdkMgr() {
    }

    public static Object getInst() {
        return null;
    }
}
