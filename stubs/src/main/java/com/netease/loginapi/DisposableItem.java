package com.netease.loginapi;

/** Stand-in for the live-room SDK's handle of one subscription of an RxTask (an Rx Disposable). */
public class DisposableItem {
    private volatile boolean disposed;

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
