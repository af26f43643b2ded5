package com.netease.loginapi;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the live-room SDK's holder of many subscriptions (an Rx CompositeDisposable). */
public class DisposableBag {
    private final List<DisposableItem> items = new ArrayList<>();
    private boolean disposed;

    public synchronized void add(DisposableItem item) {
        if (disposed) {
            item.dispose();
        } else {
            items.add(item);
        }
    }

    public synchronized void dispose() {
        disposed = true;
        for (DisposableItem item : items) item.dispose();
        items.clear();
    }
}
