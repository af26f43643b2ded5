package com.netease.cbgbase.common;

/** Activity lifecycle callbacks that do nothing unless overridden; an {@link ActivityLifecycleAdapter}. */
public abstract class SimpleActivityLifecycleCallbacks extends ActivityLifecycleAdapter {
}
