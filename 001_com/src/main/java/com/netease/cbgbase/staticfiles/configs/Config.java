package com.netease.cbgbase.staticfiles.configs;

import com.netease.cbgbase.common.JsonConfig;

/**
 * A typed value read from a {@link JsonConfig} under a key, with an optional default (null for
 * none; subclasses then use the config's own fallback).
 */
public abstract class Config<T> {
    protected String mKey;
    protected JsonConfig mConfig;
    protected T mDefault;

    public Config(String key, JsonConfig config) {
        this(key, config, null);
    }

    public Config(String key, JsonConfig config, T defaultValue) {
        mKey = key;
        mConfig = config;
        mDefault = defaultValue;
    }

    public abstract T value();
}
