package com.netease.cc.rx2.schedulers;

import com.netease.loginapi.RxTask;

/** Stand-in (live-room SDK): work in the background, results on the main thread. */
public final class RxSchedulers {
    private RxSchedulers() {
    }

    public static <T> RxTask.Transformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(RxTask.io()).observeOn(RxTask.mainThread());
    }

    public static <T> RxTask.Transformer<T, T> observeOnMain() {
        return upstream -> upstream.observeOn(RxTask.mainThread());
    }
}
