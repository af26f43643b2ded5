package com.netease.cc.common.utils.thread;

import android.os.Handler;
import android.os.Looper;

/** Stand-in (live-room SDK thread helper): runs a task on the main thread, now or after a delay. */
public class ViewLifecycleManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
