package com.netease.cc.util;

import android.app.Activity;
import android.util.Log;

/** Stand-in (live-room SDK modules): the group page a password link opens is not here. */
public class CCModuleManager {
    public static void openGroupDetailWithPwd(Activity activity, String url) {
        Log.w("CCModuleManager", "no group page for " + url);
    }
}
