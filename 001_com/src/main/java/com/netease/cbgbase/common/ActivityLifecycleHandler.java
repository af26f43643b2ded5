/*
 * Tells whether the app is visible or in the foreground by counting activity lifecycle callbacks.
 * Starts are weighed against stops for visibility, and resumes against pauses for foreground. It
 * also keeps the last resumed activity through a weak reference. It must be registered with the
 * Application to receive callbacks; the shared instance comes from a lazily built Singleton.
 */
package com.netease.cbgbase.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.netease.cbgbase.utils.Singleton;

import java.lang.ref.WeakReference;

/**
 * 用来监控当前应用是否在前台或可见
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * The reference is weak so that tracking an activity never keeps it alive after it is
     * destroyed.
     */
    private WeakReference<Activity> currentActivityRef;

    /**
     * The counters only ever grow, and their differences give the number of activities currently
     * resumed or started. For example, three resumes and two pauses leave one resumed activity, so
     * the app is in the foreground.
     */
    private int resumedCount;
    private int pausedCount;
    private int startedCount;
    private int stoppedCount;

    public static ActivityLifecycleHandler getInstance() {
        return instanceHolder.get();
    }

    private static Singleton<ActivityLifecycleHandler> instanceHolder = new Singleton<ActivityLifecycleHandler>() {
        @Override
        protected ActivityLifecycleHandler init() {
            return create();
        }

        protected ActivityLifecycleHandler create() {
            return new ActivityLifecycleHandler();
        }
    };

    @Override
    public void onActivityResumed(Activity activity) {
        // Replaced on every resume, so it always points at the most recently resumed activity.
        currentActivityRef = new WeakReference<>(activity);
        resumedCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedCount++;
        Log.w("test", "application is in foreground: " + (resumedCount > pausedCount));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;
        Log.w("test", "application is visible: " + (startedCount > stoppedCount));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public boolean isApplicationVisible() {
        return startedCount > stoppedCount;
    }

    public boolean isApplicationInForeground() {
        return resumedCount > pausedCount;
    }

    /**
     * Returns null before any resume, or after the activity has been garbage collected.
     */
    public Activity getCurrentActivity() {
        if (currentActivityRef != null) {
            return currentActivityRef.get();
        } else {
            return null;
        }
    }
}
