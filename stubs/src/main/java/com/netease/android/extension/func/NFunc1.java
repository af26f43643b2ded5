package com.netease.android.extension.func;

/** Stand-in for the maker's Android extension library: a one-argument callback. */
public interface NFunc1<T> {
    void call(T t);
}
