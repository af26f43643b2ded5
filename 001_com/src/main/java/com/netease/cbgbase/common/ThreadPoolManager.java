package com.netease.cbgbase.common;

/** The shared task pool under the name the callers use; it is {@link TaskThreaPool}. */
public class ThreadPoolManager {

    public static TaskThreaPool getInstance() {
        return TaskThreaPool.get();
    }
}
