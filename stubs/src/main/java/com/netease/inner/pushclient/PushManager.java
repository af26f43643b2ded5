package com.netease.inner.pushclient;

import android.content.Context;

/**
 * Stand-in for the maker's NGPush SDK core: keeps the registration id each vendor channel reports
 * (in the app's preferences), the id that com.netease.pushclient.PushManager hands out.
 */
public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "ngpush_stub";

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setRegistrationID(Context context, String serviceType, String regId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("regid_" + serviceType, regId).apply();
    }

    public String getRegistrationID(Context context, String serviceType) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regid_" + serviceType, "");
    }
}
