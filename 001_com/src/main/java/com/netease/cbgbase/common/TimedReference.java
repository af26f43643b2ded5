package com.netease.cbgbase.common;

import android.os.SystemClock;

/**
 * Holds a value and the time it was set; a value counts as new when it differs from the held one
 * or when the held one is older than the timeout.
 */
public class TimedReference<T> {
    private T value;
    private final long timeoutMillis;
    private long setAt;

    public TimedReference(T initial, long timeoutMillis) {
        this.value = initial;
        this.timeoutMillis = timeoutMillis;
        this.setAt = SystemClock.elapsedRealtime();
    }

    /** Stores the value and returns true when it is new; returns false and keeps the time otherwise. */
    public boolean updateIfChanged(T newValue) {
        long now = SystemClock.elapsedRealtime();
        boolean same = value == null ? newValue == null : value.equals(newValue);
        if (same && now - setAt <= timeoutMillis) {
            return false;
        }
        value = newValue;
        setAt = now;
        return true;
    }
}
