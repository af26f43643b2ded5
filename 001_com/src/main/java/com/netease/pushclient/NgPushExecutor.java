/*
 * Runs submitted tasks on one background HandlerThread that is started when the singleton is first
 * built. Tasks posted from other threads run there one at a time, in the order they were posted.
 */
package com.netease.pushclient;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class NgPushExecutor {
    private static class Holder {
        private static final NgPushExecutor inst = new NgPushExecutor();
    }

    public static NgPushExecutor getInst() {
        return Holder.inst;
    }

    private final Handler handler;

    private NgPushExecutor() {
        HandlerThread handlerThread = new HandlerThread("ngpush_exe_thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public boolean isNgPushExecutionThread() {
        return Looper.myLooper() == handler.getLooper();
    }

    /**
     * When the caller is already on that thread, the task runs at once instead of being queued, so
     * it runs ahead of any tasks still waiting.
     */
    public void execute(Runnable runnable) {
        if (isNgPushExecutionThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
