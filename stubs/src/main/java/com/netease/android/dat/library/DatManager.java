package com.netease.android.dat.library;

import android.content.Context;

/**
 * Stand-in for the maker's key-file library, which unpacks the login SDK's encrypted key files
 * (.dat) with the app's signing key. The files and their cipher cannot be had here: an import
 * keeps nothing, so every key reads back null and the SDK takes its "key files unreadable" path.
 */
public final class DatManager {
    private DatManager() {
    }

    public static DatManager create(Context context, String signDat, String signKey, String appSign) {
        return new DatManager();
    }

    public void importDat(String path, String key, Context context) {
    }

    public String decryptDataFromDat(String key) {
        return null;
    }

    public void destroy() {
    }
}
