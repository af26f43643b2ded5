package com.netease.android.extension.servicekeeper.service.proxy;

import com.netease.android.extension.servicekeeper.service.IServiceTick;

/** Stand-in for the maker's Android extension library: an object kept under a proxy key. */
public class ProxyService<T> implements IServiceTick {
    private final ProxyServiceUniqueId<T> id;
    private final T proxy;

    public ProxyService(ProxyServiceUniqueId<T> id, T proxy) {
        this.id = id;
        this.proxy = proxy;
    }

    public T getProxy() {
        return proxy;
    }

    @Override
    public String uniqueId() {
        return id.id;
    }
}
