package com.netease.push.utils;

import android.content.Context;

/**
 * Stand-in for the maker's NGPush SDK settings: the push channel in use. No vendor channel runs
 * here, so it is the SDK's own long-connection channel, "niepush".
 */
public final class PushSetting {
    private PushSetting() {
    }

    public static String getServiceType(Context context, String packageName) {
        return "niepush";
    }
}
