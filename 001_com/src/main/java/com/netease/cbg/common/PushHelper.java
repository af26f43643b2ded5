/*
 * Starts the push client once and keeps the device token it yields. init guards on a global
 * disable switch and an initialized flag, then calls PushManager.init with the shared callback. On
 * success the callback starts the push service and registers the app lifecycle; when a token is
 * available, it stores the token in the bridge parameters and pings login. The token is cached in
 * a static field that getDeviceToken fills from PushManager on demand.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.BaseApp;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.LoginPinger;
import com.netease.cbgbase.common.LogHelper;
import com.netease.pushclient.PushManager;

import app.thunder.ThunderInitializer;
import bridge.handlers.SystemApiHandler;

public class PushHelper {
    /**
     * Starts empty; getDeviceToken and setDeviceToken only ever replace it with a non-empty value.
     */
    private static String deviceToken = "";
    /**
     * Set only after PushManager.init returns without throwing, so a failed init leaves it false
     * and a later call tries again.
     */
    private static boolean initialized;
    public static Thunder thunder;

    private static final PushManager.PushManagerCallback pushCallback = new PushManager.PushManagerCallback() {
        public static Thunder thunder;

        @Override
        public void onInitFailed(String errorMsg) {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{errorMsg}, new Class[]{String.class}, this, thunder, false, 16713)) {
                    ThunderUtil.dropVoid(new Object[]{errorMsg}, new Class[]{String.class}, this, thunder, false, 16713);
                    return;
                }
            }
            ThunderUtil.canTrace(16713);
            LogHelper.h("ngpush_devid", "onInitFailed:" + errorMsg);
        }

        @Override
        public void onInitSuccess() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16712)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16712);
                    return;
                }
            }
            ThunderUtil.canTrace(16712);
            try {
                PushManager.setNiepushMode(1);
                PushManager.startService();
                PushManager.applicationLifeListen(BaseApp.sApp);
                // getDeviceToken may still return an empty string here, in which case the
                // device_token parameter and the login ping are skipped.
                String token = getDeviceToken();
                if (!TextUtils.isEmpty(token)) {
                    SystemApiHandler.INSTANCE.getParams().put("device_token", token);
                    LogHelper.h("ngpush_devid", "onInitSuccess:ping-->" + token);
                    LoginPinger.ping(ThunderInitializer.getAppContext(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReportManager.reportException(e);
            }
        }
    };

    public static String getDeviceToken() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 16559)) {
                return (String) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16559);
            }
        }
        ThunderUtil.canTrace(16559);
        if (!TextUtils.isEmpty(deviceToken)) {
            return deviceToken;
        }
        // Only a non-empty token from PushManager is cached. Otherwise the empty cache is
        // returned, and the next call asks PushManager again.
        String tokenFromNP = PushManager.getToken();
        if (!TextUtils.isEmpty(tokenFromNP)) {
            deviceToken = tokenFromNP;
        }

        return deviceToken;
    }

    public static void setDeviceToken(String token) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{token}, new Class[]{String.class}, null, thunder, true, 16560)) {
                ThunderUtil.dropVoid(new Object[]{token}, new Class[]{String.class}, null, thunder, true, 16560);
                return;
            }
        }
        ThunderUtil.canTrace(16560);
        // Null or empty tokens are ignored, so they can never clear an already known token.
        if (!TextUtils.isEmpty(token)) {
            deviceToken = token;
        }
    }

    public static void start(Context context) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{context}, new Class[]{Context.class}, null, thunder, true, 16562)) {
                ThunderUtil.dropVoid(new Object[]{context}, new Class[]{Context.class}, null, thunder, true, 16562);
                return;
            }
        }
        ThunderUtil.canTrace(16562);
        // Same as init; no extra work is done here.
        init(context);
    }

    public static void init(Context context) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{context}, new Class[]{Context.class}, null, thunder, true, 16563)) {
                ThunderUtil.dropVoid(new Object[]{context}, new Class[]{Context.class}, null, thunder, true, 16563);
                return;
            }
        }
        ThunderUtil.canTrace(16563);
        // push is skipped entirely when the global config switches it off
        if (GlobalManualCenterConfig.getInstance().pushConfig.getConfig().isDisabled()) return;

        // Returns before touching PushManager once a previous init succeeded, so repeated start or
        // init calls initialize it once.
        if (initialized) return;
        try {
            PushManager.init(context, pushCallback);
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportManager.reportException(e);
        }
        // Runs even when init threw, logging whatever token getDeviceToken finds at that moment.
        LogHelper.h("ngpush_devid", "start:" + getDeviceToken() + ":end");
    }
}
