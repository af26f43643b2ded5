/*
 * Reads a long under its key from a JsonConfig, with the supplied default when it is non-null.
 * isTrue treats only positive values as true, so 0 and -5 both give false.
 */
package com.netease.cbgbase.staticfiles.configs;

import com.netease.cbgbase.common.JsonConfig;

public class ConfigLong extends Config<Long> {

    public ConfigLong(String key, JsonConfig config) {
        super(key, config);
    }

    public ConfigLong(String key, JsonConfig config, Long defaultValue) {
        super(key, config, defaultValue);
    }

    @Override
    public Long value() {
        if (mDefault == null) {
            return mConfig.getLong(mKey);
        }
        return mConfig.getLong(mKey, mDefault);
    }

    public boolean isTrue() {
        if (value() > 0) {
            return true;
        }
        return false;
    }
}
