package com.netease.cbgbase.utils;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Android 8.0 refuses a fixed orientation for translucent activities ("Only fullscreen opaque
 * activities can request orientation"). {@link #setup} marks such an activity, and while it is
 * marked the activity drops fixed orientation requests.
 */
public class ActivityUtils {
    private static final Map<Activity, Boolean> lockedActivities =
            Collections.synchronizedMap(new WeakHashMap<Activity, Boolean>());

    public static void setup(Activity activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent(activity)) {
            lockedActivities.put(activity, Boolean.TRUE);
        }
    }

    public static boolean isOrientationLocked(Activity activity) {
        return lockedActivities.containsKey(activity);
    }

    private static boolean isTranslucent(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }
}
