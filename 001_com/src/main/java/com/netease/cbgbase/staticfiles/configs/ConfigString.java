/*
 * Reads a string under its key from a JsonConfig, falling back to the supplied default when one
 * exists. isEmpty is true for both a null result and a zero-length one.
 */
package com.netease.cbgbase.staticfiles.configs;

import android.text.TextUtils;

import com.netease.cbgbase.common.JsonConfig;

public class ConfigString extends Config<String> {

    public ConfigString(String key, JsonConfig config) {
        super(key, config);
    }

    public ConfigString(String key, JsonConfig config, String defaultValue) {
        super(key, config, defaultValue);
    }

    @Override
    public String value() {
        if (mDefault == null) {
            return mConfig.getString(mKey);
        }
        return mConfig.getString(mKey, mDefault);
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(value());
    }
}
