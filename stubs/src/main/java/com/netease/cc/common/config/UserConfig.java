package com.netease.cc.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the live-room SDK's saved user settings (com.netease.cc.common.config has no file
 * in the repo): the bound phone and the consent flags, in the application's preferences. The
 * live-room TCP login is not rebuilt: no TCP login is ever up.
 */
public class UserConfig {
    private static final String PREFS = "cc_user_config";

    public static String getBindPhone() {
        return prefs().getString("bind_phone", "");
    }

    public static void saveBindPhone(String phone) {
        prefs().edit().putString("bind_phone", phone).apply();
    }

    public static void saveRealBindPhone(boolean real) {
        prefs().edit().putBoolean("real_bind_phone", real).apply();
    }

    public static void saveAgreePrivacyPolicy(boolean agree) {
        prefs().edit().putBoolean("agree_privacy_policy", agree).apply();
    }

    /** The signed-in user's uid; no live-room login is ever up, so the given default. */
    public static String getUserUID(String defaultUid) {
        return prefs().getString("uid", defaultUid);
    }

    public static boolean isTcpLogin() {
        return false;
    }

    private static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    /** The phone number the live-room login used; no live-room login is ever up. */
    public static String getLoginPhoneNumber() {
        return "";
    }
}
