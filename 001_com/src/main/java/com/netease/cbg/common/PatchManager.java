/*
 * Sets up and triggers Kylin patching. initPatch initializes Kylin with a log callback and an
 * entrance class name, registers an assets patch from internal.jar, and can also swap the HTTPS
 * socket factory. checkAndApplyPatch later sets Kylin's root URL when one is configured and asks
 * Kylin to check and apply, but only once the agreement-URL setting is checked.
 */
package com.netease.cbg.common;

import android.app.Application;

import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.Kylin;
import com.netease.cbg.kylin.PatchLogCallBack;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.AppSettings;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class PatchManager {
    public static Thunder thunder;

    /**
     * The two Kylin calls run before the socket factory change, so an exception from trustAllHttps
     * surfaces after Kylin is already initialized.
     */
    public static void initPatch(Application application, boolean useTrustAllHttps) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = new Class[]{Application.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{application, new Boolean(useTrustAllHttps)}, paramTypes, null, localThunder, true, 16512)) {
                ThunderUtil.dropVoid(new Object[]{application, new Boolean(useTrustAllHttps)}, paramTypes, null, thunder, true, 16512);
                return;
            }
        }

        ThunderUtil.canTrace(16512);
        Kylin.get().init(application, new PatchLogCallBack(), "com.netease.cbg.kylin.fix.FixPatchEntrance");
        Kylin.get().addAssetsPatch("com.netease.cbg.kylin.internal.InternalPatchEntrance", "internal.jar");
        if (useTrustAllHttps) {
            trustAllHttps();
        }

    }

    // Installs the platform's default SSL socket factory for process-wide HTTPS connections,
    // keeping the platform's certificate and hostname verification.
    private static void trustAllHttps() {
        Thunder localThunder = thunder;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, null, localThunder, true, 16514)) {
            ThunderUtil.dropVoid(new Object[0], null, null, thunder, true, 16514);
        } else {
            ThunderUtil.canTrace(16514);

            // Any failure is rethrown as a RuntimeException, so it propagates out of initPatch.
            try {
                HttpsURLConnection.setDefaultSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void checkAndApplyPatch() {
        Thunder localThunder = thunder;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, null, localThunder, true, 16513)) {
            ThunderUtil.dropVoid(new Object[0], null, null, thunder, true, 16513);
        } else {
            ThunderUtil.canTrace(16513);
            if (AppSettings.getInstance().isAgreementUrlChecked.get()) {
                // With no Android root URL configured, setRootUrl is skipped and checkAndApply
                // runs anyway.
                if (!GlobalManualCenterConfig.getInstance().rootUrlAndroid.isEmpty()) {
                    Kylin.get().setRootUrl(GlobalManualCenterConfig.getInstance().rootUrlAndroid.get());
                }

                Kylin.get().checkAndApply();
            }
        }
    }
}
