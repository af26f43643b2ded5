/*
 * Boolean preference entry that reads and writes its key through SettingPrefs, with setTrue,
 * setFalse and isTrue as shorthands over setValue and value.
 */
package com.netease.cbgbase.sp.model;

import com.netease.cbgbase.sp.SettingPrefs;

public class SettingBoolean extends Setting<Boolean> {

    public SettingBoolean(String key, SettingPrefs settingPrefs, Boolean defaultValue) {
        super(key, settingPrefs, defaultValue);
    }

    public SettingBoolean(String key, SettingPrefs settingPrefs) {
        super(key, settingPrefs);
    }

    public Boolean value() {
        // A null default selects the store's one-argument getter, so the fallback for a missing
        // key is whatever SettingPrefs gives.
        if (mDefault == null) {
            return mSettingPrefs.getBoolean(mKey);
        } else {
            return mSettingPrefs.getBoolean(mKey, mDefault);
        }
    }

    public void setValue(Boolean value) {
        mSettingPrefs.putBoolean(mKey, value);
    }

    public void setTrue() {
        this.setValue(true);
    }

    public void setFalse() {
        this.setValue(false);
    }

    public boolean isTrue() {
        return value();
    }
}
