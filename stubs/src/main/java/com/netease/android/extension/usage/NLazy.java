package com.netease.android.extension.usage;

import com.netease.android.extension.func.NFunc0R;

/**
 * Stand-in for the maker's Android extension library: a value made by its factory on first
 * get, once, unless update set one before.
 */
public class NLazy<T> {
    private final NFunc0R<T> factory;
    private boolean made;
    private T value;

    public NLazy(NFunc0R<T> factory) {
        this.factory = factory;
    }

    public synchronized T get() {
        if (!made) {
            value = factory.call();
            made = true;
        }
        return value;
    }

    public synchronized void update(T newValue) {
        value = newValue;
        made = true;
    }
}
