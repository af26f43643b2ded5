/*
 * Process-wide fixed thread pool, sized to twice the processor count plus one and created lazily
 * with double-checked locking on the class object.
 */
package com.netease.cbgbase.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskThreaPool {
    /**
     * volatile is what lets the double-checked lock in get publish a fully built instance to other
     * threads.
     */
    private static volatile TaskThreaPool instance;
    private ExecutorService executor;
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * For example, 4 cores give 4 × 2 + 1 = 9 threads.
     */
    private static final int poolSize = cpuCount * 2 + 1;

    private TaskThreaPool() {
        executor = Executors.newFixedThreadPool(poolSize);
    }

    public static TaskThreaPool get() {
        if (instance == null) {
            synchronized (TaskThreaPool.class) {
                if (instance == null) {
                    instance = new TaskThreaPool();
                }
            }
        }

        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Queued tasks still run, but the executor field becomes null. get keeps returning this same
     * instance and does not build a new pool, and isShutDown treats the null as shut down.
     */
    public void shutDown() {
        executor.shutdown();
        executor = null;
    }

    public boolean isShutDown() {
        if (executor == null) {
            return true;
        } else {
            return executor.isShutdown();
        }
    }
}
