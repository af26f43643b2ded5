package com.netease.android.extension.servicekeeper.service.proxy;

/** Stand-in for the maker's Android extension library: the key of a proxy service of type T. */
public class ProxyServiceUniqueId<T> {
    public final String id;

    public ProxyServiceUniqueId(String id) {
        this.id = id;
    }
}
