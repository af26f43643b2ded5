package com.netease.android.extension.func;

/** Stand-in for the maker's Android extension library: a no-argument callback. */
public interface NFunc0 {
    void call();
}
