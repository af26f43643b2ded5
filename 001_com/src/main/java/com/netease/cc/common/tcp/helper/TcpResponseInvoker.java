package com.netease.cc.common.tcp.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs a reply's handler on a background thread or on the main thread, as its sender asked. */
class TcpResponseInvoker {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    void post(boolean runBackground, Runnable task) {
        if (runBackground) {
            background.execute(task);
        } else {
            main.post(task);
        }
    }
}
