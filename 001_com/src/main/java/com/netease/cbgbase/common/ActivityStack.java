package com.netease.cbgbase.common;

import android.app.Activity;

/** The activity on top, as {@link ActivityLifecycleHandler} (registered by CbgBase.init) saw it. */
public class ActivityStack {
    private static final ActivityStack sInstance = new ActivityStack();

    public static ActivityStack getInstance() {
        return sInstance;
    }

    /** The most recently resumed activity that still exists, or null. */
    public Activity getTopActivity() {
        return ActivityLifecycleHandler.getInstance().getCurrentActivity();
    }
}
