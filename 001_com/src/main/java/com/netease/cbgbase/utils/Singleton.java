package com.netease.cbgbase.utils;

/**
 * Lazily created single instance: {@link #get()} runs {@link #init()} once, {@link #release()}
 * drops it so the next get() creates a new one. Same behaviour as {@link LazyValue}.
 */
public abstract class Singleton<T> extends LazyValue<T> {
}
