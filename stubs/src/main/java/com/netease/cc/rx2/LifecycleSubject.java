package com.netease.cc.rx2;

/**
 * Stand-in for the live-room SDK's lifecycle subject (com.netease.cc.rx2 has no file in the repo):
 * holds the last lifecycle value (true once the owner is destroyed) until it is completed, and
 * ends the subscriptions bound to it when the owner is destroyed.
 */
public class LifecycleSubject {
    private final java.util.List<com.netease.loginapi.DisposableItem> bound = new java.util.ArrayList<>();
    private volatile boolean value;
    private volatile boolean completed;

    private LifecycleSubject(boolean initial) {
        value = initial;
    }

    public static LifecycleSubject create(boolean initial) {
        return new LifecycleSubject(initial);
    }

    public synchronized void emit(boolean destroyed) {
        if (completed) return;
        value = destroyed;
        if (destroyed) {
            for (com.netease.loginapi.DisposableItem item : bound) item.dispose();
            bound.clear();
        }
    }

    /** The subscription ends when the owner does (at once if it has already ended). */
    public synchronized void bind(com.netease.loginapi.DisposableItem subscription) {
        if (value) {
            subscription.dispose();
        } else {
            bound.add(subscription);
        }
    }

    public void onNext(boolean destroyed) {
        emit(destroyed);
    }

    public void complete() {
        completed = true;
    }

    public void onComplete() {
        complete();
    }

    public LifecycleSubject asObservable() {
        return this;
    }

    public boolean isCompleted() {
        return completed;
    }

}
