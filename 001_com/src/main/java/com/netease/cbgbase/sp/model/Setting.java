/*
 * Base of the typed preference entries: it keeps a key, the SettingPrefs store and an optional
 * default, leaves reading and writing to subclasses, and setDefault() stores the default by
 * passing it to the subclass's setValue().
 */
package com.netease.cbgbase.sp.model;

import com.netease.cbgbase.sp.SettingPrefs;

/**
 * 设置基类<br />
 * 定义设置值类型T
 *
 */
public abstract class Setting<T> {
    protected String     mKey;
    protected SettingPrefs mSettingPrefs;
    protected T          mDefault;

    public Setting(String key, SettingPrefs settingPrefs) {
        this(key, settingPrefs, null);
    }

    public Setting(String key, SettingPrefs settingPrefs, T defaultValue) {
        mKey = key;
        mSettingPrefs = settingPrefs;
        mDefault = defaultValue;
    }

    public abstract T value();

    public abstract void setValue(T value);

    public String key() {
        return mKey;
    }

    public T getDefault() {
        return mDefault;
    }

    public void setDefault() {
        setValue(mDefault);
    }
}
