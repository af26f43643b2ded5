package com.netease.epay.sdk.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SDK's pages that are open, in the order they opened. Pages of a kept class survive the
 * "finish all" calls; temporarily kept classes are dropped by removeAllTempKeepActivityClass.
 */
public class FrameworkActivityManager {
    private static FrameworkActivityManager instance;

    private final List<Activity> activities = new ArrayList<>();
    private final Set<Class<?>> tempKeepClasses = new HashSet<>();

    private FrameworkActivityManager() {
    }

    public static synchronized FrameworkActivityManager getInstance() {
        if (instance == null) {
            instance = new FrameworkActivityManager();
        }
        return instance;
    }

    /** Null until a page or caller made the manager. */
    public static synchronized FrameworkActivityManager getRawInstance() {
        return instance;
    }

    public synchronized void push(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void pop(Activity activity) {
        activities.remove(activity);
    }

    /** The page opened last that is still open, or null. */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized void addTempKeepActivityClass(Class<?> cls) {
        tempKeepClasses.add(cls);
    }

    public synchronized void removeAllTempKeepActivityClass() {
        tempKeepClasses.clear();
    }

    public synchronized boolean isExistTargetClass(Class<?> cls) {
        for (Activity a : activities) {
            if (a.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every page but the given one (all of them for null). */
    public synchronized void popAndFinishAllActivityExceptOne(Activity keep) {
        for (Activity a : new ArrayList<>(activities)) {
            if (a != keep) {
                activities.remove(a);
                a.finish();
            }
        }
    }

    /** Finishes every page whose class is not kept. */
    public synchronized void popAndFinishAllActivityExceptKeeps() {
        for (Activity a : new ArrayList<>(activities)) {
            if (!tempKeepClasses.contains(a.getClass())) {
                activities.remove(a);
                a.finish();
            }
        }
    }

    /** Finishes the pages opened after the last page of the class. */
    public synchronized void popAndFinishAboveTargetClass(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (a.getClass() == cls) {
                return;
            }
            activities.remove(i);
            a.finish();
        }
    }
}
