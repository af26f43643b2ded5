package com.netease.loginapi;

import java.util.concurrent.Executor;

/** Stand-in (live-room SDK's Rx schedulers): RxTask's threads. */
public class SchedulerProvider {
    public static Executor io() {
        return RxTask.io();
    }

    public static Executor mainThread() {
        return RxTask.mainThread();
    }

    /** The background threads. */
    public static Executor scheduler() {
        return RxTask.io();
    }
}
