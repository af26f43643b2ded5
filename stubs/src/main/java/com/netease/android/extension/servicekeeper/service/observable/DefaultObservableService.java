package com.netease.android.extension.servicekeeper.service.observable;

import com.netease.android.extension.servicekeeper.service.observable.subscriber.DefaultServiceSubscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the maker's Android extension library: sends each value to every subscriber. */
public class DefaultObservableService<T> implements IObservableService<T> {
    private final ObservableServiceUniqueId<T> id;
    private final List<DefaultServiceSubscriber<T>> subscribers = new CopyOnWriteArrayList<>();

    public DefaultObservableService(ObservableServiceUniqueId<T> id) {
        this.id = id;
    }

    public void subscribe(DefaultServiceSubscriber<T> subscriber) {
        subscribers.add(subscriber);
    }

    @Override
    public void send(T value) {
        for (DefaultServiceSubscriber<T> subscriber : subscribers) {
            subscriber.onReceive(value);
        }
    }

    @Override
    public String uniqueId() {
        return id.id;
    }
}
