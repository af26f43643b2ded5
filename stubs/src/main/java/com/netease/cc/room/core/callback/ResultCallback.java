package com.netease.cc.room.core.callback;

/** Stand-in (live-room SDK, in no file): a result handed back later. */
public interface ResultCallback<T> {
    void onResult(T result);
}
