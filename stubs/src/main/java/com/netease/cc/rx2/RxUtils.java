package com.netease.cc.rx2;

import com.netease.loginapi.RxTask;

/** Stand-in (live-room SDK): work run on the main thread. */
public final class RxUtils {
    private RxUtils() {
    }

    public static void execute(Runnable work) {
        RxTask.mainThread().execute(work);
    }
}
