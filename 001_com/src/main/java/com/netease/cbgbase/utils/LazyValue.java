/*
 * Computes a value on the first get() through the subclass's init() and caches it in a volatile
 * field using double-checked locking. release() clears the value, so the next get() computes it
 * again. A counter of init() calls still running lets a process-wide listener learn when init()
 * re-enters the same instance.
 */
package com.netease.cbgbase.utils;

/**
 * 示例：
 * protected LazyValue<String> value = new LazyValue<String>() {
 *
 * @Override protected String init() {
 * return "";
 * }
 * };
 */
public abstract class LazyValue<T> {

    private volatile T value;
    private volatile int initCount;

    private static LoopInitListener sOnGlobalLoopInitCallback;

    private static void notifyLoopInit(LazyValue<?> lazyValue, int loopInitTime) {
        LoopInitListener sOnGlobalLoopInitCallback = LazyValue.sOnGlobalLoopInitCallback;
        if (sOnGlobalLoopInitCallback != null) {
            sOnGlobalLoopInitCallback.onLoopInit(lazyValue, loopInitTime);
        }
    }

    protected abstract T init();

    private void syncInit() {
        synchronized (this) {
            if (value == null) {
                // The lock is reentrant, so initCount is above zero only when init() reached get()
                // on this same instance on the same thread. The listener then gets the nesting
                // depth, for example 1 on the first re-entry.
                if (initCount > 0) {
                    notifyLoopInit(this, initCount);
                }
                initCount++;
                // A null result is not cached, so init() runs again on every later get().
                value = init();
                initCount--;
            }
        }
    }

    public T get() {
        T v = value;
        if (v == null) {
            synchronized (this) {
                syncInit();
                v = value;
            }
        }
        return v;
    }

    public synchronized void release() {
        value = null;
    }

    public boolean hasInit() {
        return value != null;
    }

    public static void setLoopInitListener(LoopInitListener listener) {
        sOnGlobalLoopInitCallback = listener;
    }

    public interface LoopInitListener {
        void onLoopInit(LazyValue<?> lazyValue, int loopInitTime);
    }

}
