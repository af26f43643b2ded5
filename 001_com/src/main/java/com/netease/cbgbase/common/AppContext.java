/*
 * Receives activity lifecycle callbacks through one lazily created instance, keeping a weak
 * reference to the most recently resumed activity and counting each kind of callback. The counters
 * are plain ints changed only inside these callbacks. The query methods read them directly, so
 * their answers reflect whatever callbacks this object has been given.
 */
package com.netease.cbgbase.common;

import android.app.Activity;
import android.os.Bundle;

import com.netease.cbgbase.utils.LazyValue;

import java.lang.ref.WeakReference;

/**
 * 监听Activity生命周期，记录当前 Activity 及各回调次数
 */
public class AppContext extends ActivityLifecycleAdapter {

    /**
     * Replaced on every resume and never cleared on pause or destroy, so it can still point at a
     * paused activity; because the reference is weak, a destroyed activity can be collected, after
     * which the getters return null.
     */
    private WeakReference<Activity> currentActivityRef;


    /**
     * Created minus destroyed: two creations and one destruction give 1, so isRunning stays true.
     */
    private int aliveCount;
    private int resumedCount;
    private int pausedCount;
    private int startedCount;
    private int stoppedCount;
    private final String tag = getClass().getSimpleName();
    private static LazyValue<AppContext> instanceHolder = new LazyValue<AppContext>() {
        @Override
        protected AppContext init() {
            return new AppContext();
        }
    };

    public Activity getCurrentActivity() {
        return currentActivityRef != null ? currentActivityRef.get() : null;
    }

    /** The last resumed activity, under the other name pages ask for it by. */
    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogHelper.debug(tag,"onActivityCreated,"+activity.getClass().getSimpleName());
        super.onActivityCreated(activity, savedInstanceState);
        aliveCount++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        aliveCount--;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogHelper.debug(tag, "onActivityPaused,"+activity.getClass().getSimpleName());
        pausedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogHelper.debug(tag, "onActivityResumed,"+activity.getClass().getSimpleName());
        currentActivityRef = new WeakReference<>(activity);
        resumedCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogHelper.debug(tag, "onActivityStarted,"+activity.getClass().getSimpleName());
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogHelper.debug(tag, "onActivityStopped,"+activity.getClass().getSimpleName());
        stoppedCount++;
    }

    public static AppContext getInstance() {
        return instanceHolder.get();
    }

    public int getAliveCount() {
        return aliveCount;
    }

    /** The app runs while any of its activities is alive. */
    public boolean isRunning() {
        return aliveCount > 0;
    }

    public boolean isAppVisible() {
        // Compares totals across all activities: starting A and B, then stopping A, gives 2 > 1,
        // so the app still counts as visible.
        return startedCount> stoppedCount;
    }
}
