package com.netease.cbg.util;

import android.content.Context;

/** The older pages' app facts. */
public class AppUtils {
    private AppUtils() {
    }

    /** The running app's version name (the one the newer pages send). */
    public static String getAppVersion(Context context) {
        return util.AccountRouter.getAppVersion(context);
    }
}
