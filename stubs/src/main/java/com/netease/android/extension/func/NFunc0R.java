package com.netease.android.extension.func;

/** Stand-in for the maker's Android extension library: a no-argument function with a result. */
public interface NFunc0R<R> {
    R call();
}
