package com.netease.cc.common.utils.handler;

import android.os.Handler;
import android.os.Looper;

/** Stand-in (live-room SDK): the main thread's handler. */
public class UiThreadHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        MAIN.removeCallbacks(task);
    }
}
