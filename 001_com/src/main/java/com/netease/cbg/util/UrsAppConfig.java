package com.netease.cbg.util;

import android.content.Context;

/**
 * The app's registration with the account service (its app id and key, which the account SDK
 * keeps once it has registered the app). The account SDK here registers none, so both are null
 * and the older sign-in sends neither.
 */
public class UrsAppConfig {
    private static final String PREFS = "urs_app_config";

    private UrsAppConfig() {
    }

    public static String getAppId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("app_id", null);
    }

    public static String getAppKey(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("app_key", null);
    }
}
