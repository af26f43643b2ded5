/*
 * Sets up LeakCanary leak watching only when BuildCheck.isDebug is true; otherwise both entry
 * points do nothing. init installs LeakCanary from the Application, except inside LeakCanary's own
 * analyzer process, and keeps the returned RefWatcher; watch hands objects to it.
 */
package com.netease.cbg.common;

import android.app.Application;
import android.os.Debug;
import android.util.Log;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class LeakCanaryHelper {
    public static Thunder thunder;

    private static RefWatcher refWatcher;

    public static void init(Application app) {
        if (thunder != null) {
            Class[] cs = {Application.class};
            if (ThunderUtil.canDrop(new Object[]{app}, cs, null, thunder, true, 1525)) {
                ThunderUtil.dropVoid(new Object[]{app}, cs, null, thunder, true, 1525);
                return;
            }
        }
        if (!isEnabled()) {
            return;
        }
        if (LeakCanary.isInAnalyzerProcess(app)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        refWatcher = LeakCanary.install(app);
    }

    private static boolean isEnabled() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1526)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1526);
        }
        return BuildCheck.isDebug();
    }

    public static void watch(Object object) {
        if (thunder != null) {
            Class[] cs = {Object.class};
            if (ThunderUtil.canDrop(new Object[]{object}, cs, null, thunder, true, 1527)) {
                ThunderUtil.dropVoid(new Object[]{object}, cs, null, thunder, true, 1527);
                return;
            }
        }
        // When enabled, init must already have installed the watcher in this process, because
        // refWatcher stays null otherwise.
        if (!isEnabled()) {
            return;
        }
        // The debugger flag is only logged; it does not change whether the object is watched.
        boolean enable = Debug.isDebuggerConnected();
        Log.d("leak", "enable=" + enable);
        refWatcher.watch(object);
    }

}
