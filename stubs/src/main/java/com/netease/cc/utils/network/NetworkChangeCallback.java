package com.netease.cc.utils.network;

/** Stand-in (live-room SDK): told when the network changes. */
public interface NetworkChangeCallback<T> {
    void call(T state);
}
