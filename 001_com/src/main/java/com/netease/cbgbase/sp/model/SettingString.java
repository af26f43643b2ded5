/*
 * String preference entry over SettingPrefs; isEmpty() tests the stored value, or the store's
 * fallback, for null or zero length.
 */
package com.netease.cbgbase.sp.model;

import android.text.TextUtils;

import com.netease.cbgbase.sp.SettingPrefs;

public class SettingString extends Setting<String> {

    public SettingString(String key, SettingPrefs settingPrefs) {
        super(key, settingPrefs);
    }

    public SettingString(String key, SettingPrefs settingPrefs, String defaultValue) {
        super(key, settingPrefs, defaultValue);
    }

    public String value() {
        // Without a default the store's one-argument getString supplies the value for a missing
        // key.
        if (mDefault == null) {
            return mSettingPrefs.getString(mKey);
        } else {
            return mSettingPrefs.getString(mKey, mDefault);
        }
    }

    public void setValue(String value) {
        mSettingPrefs.putString(mKey, value);
    }

    /**
     * 判断当前设置字符串是否为空
     *
     * @return
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(value());
    }
}
