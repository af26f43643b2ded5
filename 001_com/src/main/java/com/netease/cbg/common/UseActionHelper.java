/*
 * Sends one "app_use" activation event to the tracker each time the application becomes visible.
 * `init` registers lifecycle callbacks whose resume and stop hooks both call `traceActivate`.
 * `traceActivate` reads `ActivityLifecycleHandler` visibility together with the static
 * `activateTraced` flag. Repeated resumes while the app stays visible send nothing, and a call
 * made while the app is invisible rearms the flag. Nothing happens until `StaticFileManager`
 * reports that it is initialized.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.tracker.action.Action;
import com.netease.cbgbase.common.ActivityLifecycleHandler;
import com.netease.cbgbase.staticfiles.StaticFileManager;

import java.util.Arrays;
import java.util.HashMap;

public class UseActionHelper {
    /**
     * True once the activation event has been sent for the current visible period. Cleared only by
     * a `traceActivate` call made while the app is invisible.
     */
    private static boolean activateTraced;

    public static void traceActivate() {
        // When the static `thunder` is set and `ThunderUtil.canDrop` accepts the call, `dropVoid`
        // handles it and the body below is skipped. Every method in these files opens with this
        // pattern.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1727)) {
            ThunderUtil.dropVoid(new Object[0], null, null, thunder, true, 1727);
            return;
        }
        // Before initialization neither the flag nor the tracker is touched, so a later call can
        // still send the event.
        if (StaticFileManager.getInstance().checkInitialized()) {
            if (!ActivityLifecycleHandler.getInstance().isApplicationVisible()) {
                // Clearing the flag here makes the next call after the app becomes visible again
                // emit a fresh event.
                activateTraced = false;
                return;
            }
            if (!activateTraced) {
                Action action = new Action("app_use", "激活", true);
                action.addParam("use_action", "activate");
                // `SUPPORTED_ABIS` exists from API 21. Older devices report the two legacy ABI
                // fields instead. Either value is stored as the list's `toString`, for example
                // "[arm64-v8a, armeabi-v7a]".
                if (Build.VERSION.SDK_INT >= 21) {
                    action.addParam("SUPPORTED_ABIS", "" + Arrays.asList(Build.SUPPORTED_ABIS));
                } else {
                    action.addParam("SUPPORTED_ABIS", "" + Arrays.asList(Build.CPU_ABI, Build.CPU_ABI2));
                }
                action.addAllParams(new HashMap<String, String>());
                TrackerHelper.get().traceRawAction(action);
                // Flushes the tracker right away instead of waiting for a later batch.
                TrackerHelper.get().sendAll();
            }
            activateTraced = true;
        }
    }

    public static Thunder thunder;

    public static void init(Application application) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Application.class};
            if (ThunderUtil.canDrop(new Object[]{application}, clsArr, null, thunder, true, 1728)) {
                ThunderUtil.dropVoid(new Object[]{application}, clsArr, null, thunder, true, 1728);
                return;
            }
        }
        // Only resume and stop do work. Resume catches the app coming to the foreground, and stop
        // lets the flag be rearmed once the app is no longer visible.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static Thunder thunder;

            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            public void onActivityDestroyed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                if (thunder != null) {
                    Class[] clsArr = new Class[]{Activity.class};
                    if (ThunderUtil.canDrop(new Object[]{activity}, clsArr, this, thunder, false, 1725)) {
                        ThunderUtil.dropVoid(new Object[]{activity}, clsArr, this, thunder, false, 1725);
                        return;
                    }
                }
                traceActivate();
            }

            public void onActivityStopped(Activity activity) {
                if (thunder != null) {
                    Class[] clsArr = new Class[]{Activity.class};
                    if (ThunderUtil.canDrop(new Object[]{activity}, clsArr, this, thunder, false, 1726)) {
                        ThunderUtil.dropVoid(new Object[]{activity}, clsArr, this, thunder, false, 1726);
                        return;
                    }
                }
                traceActivate();
            }
        });
    }
}
