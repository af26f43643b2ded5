/*
 * Provides a Handler on the main looper, a Handler on one background HandlerThread, and a check
 * for whether the current thread is the main one. Both Handlers are built in LazyValue init()
 * overrides rather than in field initializers.
 */
package com.netease.cbgbase.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtils {
    private static final LazyValue<Handler> mainHandler = new LazyValue<Handler>() {
        @Override
        protected Handler init() {
            return new Handler(Looper.getMainLooper());
        }
    };
    private static final LazyValue<Handler> workHandler = new LazyValue<Handler>() {
        @Override
        protected Handler init() {
            // getLooper waits until the started thread has prepared its looper, so the Handler is
            // bound to that thread.
            HandlerThread workHandlerThread = new HandlerThread("");
            workHandlerThread.start();
            return new Handler(workHandlerThread.getLooper());
        }
    };

    public static boolean isMainThread() {
        // A thread without a Looper gets null here and so counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Handler getWorkHandler() {
        return workHandler.get();
    }

    public static Handler getMainHandler() {
        return mainHandler.get();
    }
}
