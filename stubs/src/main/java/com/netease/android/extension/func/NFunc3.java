package com.netease.android.extension.func;

/** Stand-in for the maker's Android extension library: a three-argument callback. */
public interface NFunc3<A, B, C> {
    void call(A a, B b, C c);
}
