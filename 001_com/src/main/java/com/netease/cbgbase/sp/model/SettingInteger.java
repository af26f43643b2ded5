/*
 * Integer preference entry over SettingPrefs; increment and decrement read the current value and
 * write it back changed by one.
 */
package com.netease.cbgbase.sp.model;

import com.netease.cbgbase.sp.SettingPrefs;

import java.util.concurrent.atomic.AtomicInteger;

public class SettingInteger extends Setting<Integer> {
    public SettingInteger(String key, SettingPrefs settingPrefs, Integer defaultValue) {
        super(key, settingPrefs, defaultValue);
    }

    public SettingInteger(String key, SettingPrefs settingPrefs) {
        super(key, settingPrefs);
    }

    public Integer value() {
        // Without a default the store's one-argument getInt decides the result for a missing key.
        if (mDefault == null) {
            return mSettingPrefs.getInt(mKey);
        } else {
            return mSettingPrefs.getInt(mKey, mDefault);
        }
    }

    public void setValue(Integer value) {
        mSettingPrefs.putInt(mKey, value);
        AtomicInteger j = new AtomicInteger(1);
        j.getAndDecrement();
    }

    public void decrement() {
        setValue(value() - 1);
    }

    public void increment() {
        // Plain int arithmetic: a stored 4 becomes 5, and Integer.MAX_VALUE wraps to
        // Integer.MIN_VALUE.
        setValue(value() + 1);
    }
}
