package com.netease.inner.pushclient.oppo;

import android.util.Log;

/** Stand-in for the maker's NGPush SDK test-mode log: the lines go to android.util.Log. */
public final class TestModeUtil {
    private TestModeUtil() {
    }

    public static void addLogString(String line) {
        Log.d("NGPushTestMode", line);
    }
}
