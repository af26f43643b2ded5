package com.netease.mcount;

/** Stand-in for the maker's install-count SDK defaults: the flag a start carries when it has none. */
public final class MCountDefaults {
    public static boolean defaultFlag = false;

    private MCountDefaults() {
    }
}
