package com.netease.cc.base;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the live-room SDK's handler helper: delayed tasks on the main thread, all dropped by release(). */
public class HandlerHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
