/*
 * Holds one process-wide single-thread executor, so tasks passed to execute run one at a time, in
 * the order they were submitted, on a background thread.
 */
package com.netease.epay.sdk.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's background work, one task after another. */
public class BackgroundDispatcher {
    private static final BackgroundDispatcher instance = new BackgroundDispatcher();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "epaysdk-background");
        // As a daemon, this thread never keeps the process alive on its own.
        t.setDaemon(true);
        return t;
    });

    public static BackgroundDispatcher getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
