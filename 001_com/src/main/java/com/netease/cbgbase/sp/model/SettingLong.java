/*
 * Long preference entry over SettingPrefs, with increment and decrement done as a read of value()
 * followed by a write of the changed number.
 */
package com.netease.cbgbase.sp.model;

import com.netease.cbgbase.sp.SettingPrefs;

public class SettingLong extends Setting<Long> {

    public SettingLong(String key, SettingPrefs settingPrefs) {
        super(key, settingPrefs);
    }

    public SettingLong(String key, SettingPrefs settingPrefs, Long defaultValue) {
        super(key, settingPrefs, defaultValue);
    }

    public Long value() {
        if (mDefault == null) {
            return mSettingPrefs.getLong(mKey);
        } else {
            return mSettingPrefs.getLong(mKey, mDefault);
        }
    }

    public void setValue(Long value) {
        mSettingPrefs.putLong(mKey, value);
    }

    public void decrement() {
        setValue(value() - 1);
    }

    public void increment() {
        // A stored 9 becomes 10; long arithmetic wraps at Long.MAX_VALUE.
        setValue(value() + 1);
    }
}
