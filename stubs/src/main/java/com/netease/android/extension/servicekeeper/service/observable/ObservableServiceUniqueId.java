package com.netease.android.extension.servicekeeper.service.observable;

/** Stand-in for the maker's Android extension library: the key of an observable of T. */
public class ObservableServiceUniqueId<T> {
    public final String id;

    public ObservableServiceUniqueId(String id) {
        this.id = id;
    }
}
