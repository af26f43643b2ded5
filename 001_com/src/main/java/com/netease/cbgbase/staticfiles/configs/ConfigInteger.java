/*
 * Reads an int under its key from a JsonConfig, with the supplied default when it is non-null.
 * isTrue treats only positive values as true, so 0 and -1 both give false.
 */
package com.netease.cbgbase.staticfiles.configs;

import com.netease.cbgbase.common.JsonConfig;

public class ConfigInteger extends Config<Integer> {

    public ConfigInteger(String key, JsonConfig config) {
        super(key, config);
    }

    public ConfigInteger(String key, JsonConfig config, Integer defaultValue) {
        super(key, config, defaultValue);
    }

    @Override
    public Integer value() {
        if (mDefault == null) {
            return mConfig.getInt(mKey);
        }
        return mConfig.getInt(mKey, mDefault);
    }

    public boolean isTrue() {
        if (value() > 0) {
            return true;
        }
        return false;
    }
}
