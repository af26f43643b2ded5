/*
 * Stores the Application in a static field so getAppContext can hand it out, then starts
 * Preloader.warmUp(). While the static thunder field is set, ThunderUtil may take over init before
 * either step runs.
 */
package app.thunder;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import preload.Preloader;

public class ThunderInitializer {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    public static Thunder thunder;

    public void init(final Application application) {
        if (thunder != null) {
            Class[] parameterTypes = {Application.class};
            // This is only consulted when thunder is non-null. A true answer routes the call
            // through dropVoid and returns, leaving appContext unchanged.
            if (ThunderUtil.canDrop(new Object[]{application}, parameterTypes, this, thunder, false, 21942)) {
                ThunderUtil.dropVoid(new Object[]{application}, parameterTypes, this, thunder, false, 21942);
                return;
            }
        }
        ThunderUtil.canTrace(21942);

        // getAppContext returns null until some call to init gets past this point.
        appContext = application;

        Preloader.warmUp();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
