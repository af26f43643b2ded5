package com.netease.android.extension.func;

/** Stand-in for the maker's Android extension library: a two-argument callback. */
public interface NFunc2<A, B> {
    void call(A a, B b);
}
