/*
 * Reads a double under its key from a JsonConfig, using the default-taking lookup only when a
 * default was supplied; initValue is boxed into that default.
 */
package com.netease.cbgbase.staticfiles.configs;

import com.netease.cbgbase.common.JsonConfig;

public class ConfigDouble extends Config<Double> {

    public ConfigDouble(String key, JsonConfig config) {
        super(key, config);
    }

    public ConfigDouble(String key, JsonConfig config, double initValue) {
        super(key, config, initValue);
    }

    @Override
    public Double value() {
        if (mDefault == null) {
            return mConfig.getDouble(mKey);
        }
        return mConfig.getDouble(mKey, mDefault);
    }
}
