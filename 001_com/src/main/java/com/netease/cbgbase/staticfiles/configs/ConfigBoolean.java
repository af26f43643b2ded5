/*
 * Reads a boolean under its key from a JsonConfig. It passes the constructor's default to the
 * config's lookup when one was given, and uses the lookup without a default otherwise.
 */
package com.netease.cbgbase.staticfiles.configs;

import com.netease.cbgbase.common.JsonConfig;

public class ConfigBoolean extends Config<Boolean> {

    public ConfigBoolean(String key, JsonConfig config) {
        super(key, config);
    }

    public ConfigBoolean(String key, JsonConfig config, Boolean defaultValue) {
        super(key, config, defaultValue);
    }

    @Override
    public Boolean value() {
        if (mDefault == null) {
            return mConfig.getBoolean(mKey);
        }
        return mConfig.getBoolean(mKey, mDefault);
    }

    public boolean isTrue() {
        return value();
    }
}
