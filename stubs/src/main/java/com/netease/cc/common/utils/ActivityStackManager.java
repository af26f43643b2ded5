package com.netease.cc.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.netease.cc.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the live-room SDK's page stack: the pages created since it started, to finish by class. */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    private static ActivityStackManager instance;
    private final Application app;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStackManager(Application app) {
        this.app = app;
    }

    /** The stack of the running application (one follows each application). */
    public static synchronized ActivityStackManager getInstance() {
        Application app = (Application) AppContextHolder.getContext();
        if (instance == null || instance.app != app) {
            instance = new ActivityStackManager(app);
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (cls.isInstance(activity)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
}
