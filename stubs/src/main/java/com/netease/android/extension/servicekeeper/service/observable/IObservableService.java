package com.netease.android.extension.servicekeeper.service.observable;

import com.netease.android.extension.servicekeeper.service.IServiceTick;

/** Stand-in for the maker's Android extension library: a service that hands values to its subscribers. */
public interface IObservableService<T> extends IServiceTick {
    void send(T value);
}
