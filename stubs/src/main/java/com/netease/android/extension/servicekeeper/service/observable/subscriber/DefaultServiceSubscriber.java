package com.netease.android.extension.servicekeeper.service.observable.subscriber;

/** Stand-in for the maker's Android extension library: receives what an observable sends. */
public abstract class DefaultServiceSubscriber<T> {
    public abstract void onReceive(T value);
}
