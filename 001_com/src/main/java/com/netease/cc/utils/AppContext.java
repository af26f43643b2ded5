package com.netease.cc.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** The live room's application context and the activity in front. */
public class AppContext {

    private static Application application;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static void init(Context context) {
        if (application != null) {
            return;
        }
        application = (Application) context.getApplicationContext();
        if (context instanceof Activity) {
            currentActivity = new WeakReference<>((Activity) context);
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /** Before a room has started, the application the SDK runs in. */
    public static Application getApplication() {
        return application != null ? application : (Application) com.netease.cc.common.utils.ResourceUtil.application();
    }

    /** Before a room has started, the application the SDK runs in. */
    public static Context getContext() {
        return application != null ? application : com.netease.cc.common.utils.ResourceUtil.application();
    }

    public static Context get() {
        return application;
    }

    /** The channel of the room entered; 0 while no room is open (no room is entered here). */
    public static int getChannelId() {
        return 0;
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
