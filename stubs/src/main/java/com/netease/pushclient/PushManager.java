package com.netease.pushclient;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.netease.inner.pushclient.PushClientReceiver;

import java.util.UUID;

/**
 * Stand-in for the maker's NGPush SDK entry point. The push servers command others and are not
 * rebuilt: init gives this install a device id (kept in the app's preferences), startService
 * registers it as the "niepush" id and broadcasts it to the app's receiver, and no message ever
 * arrives. Click reports are counted, not sent.
 */
public class PushManager {
    public interface PushManagerCallback {
        void onInitSuccess();

        void onInitFailed(String errorMsg);
    }

    private static final String PREFS = "ngpush_stub";
    private static Context sContext;
    public static int niepushMode;
    public static int clickReports;

    public static void init(Context context, PushManagerCallback callback) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PushManagerImpl.s_context = sContext;
        if (getDevId().isEmpty()) {
            sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("devid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        if (callback != null) {
            callback.onInitSuccess();
        }
    }

    public static String getDevId() {
        return sContext == null ? "" : sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("devid", "");
    }

    public static String getToken() {
        return sContext == null ? "" : com.netease.inner.pushclient.PushManager.getInstance().getRegistrationID(sContext, "niepush");
    }

    public static void setNiepushMode(int mode) {
        niepushMode = mode;
    }

    public static void startService() {
        if (sContext == null || !getToken().isEmpty()) {
            return;
        }
        com.netease.inner.pushclient.PushManager.getInstance().setRegistrationID(sContext, "niepush", getDevId());
        Intent i = PushClientReceiver.createNewIDIntent();
        i.putExtra("devid", getDevId());
        i.setPackage(sContext.getPackageName());
        sContext.sendBroadcast(i, sContext.getPackageName() + ".permission.ngpush");
    }

    public static void applicationLifeListen(Application application) {
    }

    public static void applicationLifeListenInner(Application application) {
    }

    public static void autoClickReport(Context context, Intent intent) {
        clickReports++;
    }

    public static void reportClickNotification(Context context, String msgId, String planId, String serviceType) {
        clickReports++;
    }
}
