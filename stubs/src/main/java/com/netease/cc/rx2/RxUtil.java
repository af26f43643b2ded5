package com.netease.cc.rx2;

import com.netease.cc.rx2.schedulers.RxSchedulers;
import com.netease.loginapi.RxTask;

import java.util.concurrent.Callable;

/** Stand-in (live-room SDK): a background task bound to its owner's lifecycle, results on the main thread. */
public final class RxUtil {
    private RxUtil() {
    }

    public static <T> RxTask<T> create(Callable<T> task, LifecycleProvider owner) {
        return RxTask.fromCallable(task).compose(owner.<T>bindToLifecycle()).compose(RxSchedulers.applySchedulers());
    }
}
