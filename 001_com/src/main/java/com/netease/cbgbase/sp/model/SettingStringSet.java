/*
 * String-set preference entry over SettingPrefs; add and remove change the set that value()
 * returns, and save() writes value() back to the store.
 */
package com.netease.cbgbase.sp.model;

import com.netease.cbgbase.sp.SettingPrefs;

import java.util.HashSet;
import java.util.Set;

public class SettingStringSet extends Setting<Set<String>> {
	
	
	public SettingStringSet(String key, SettingPrefs settingPrefs) {
		// The short constructor supplies an empty HashSet default, so value() passes a non-null
		// default to the store.
		this(key, settingPrefs, new HashSet<String>());
	}
	
	public SettingStringSet(String key, SettingPrefs settingPrefs,
			Set<String> defaultValue) {
		super(key, settingPrefs, defaultValue);
	}

	@Override
	public Set<String> value() {
		if (mDefault == null) {
			// A null default, possible only through the three-argument constructor, is replaced by
			// a fresh empty set on each call.
			return mSettingPrefs.getStringSet(mKey, new HashSet<String>());
		} else {
			return mSettingPrefs.getStringSet(mKey, mDefault);
		}
	}

	@Override
	public void setValue(Set<String> value) {
		mSettingPrefs.putStringSet(mKey, value);
	}
	
	public void add(String str) {
		value().add(str);
	}
	
	public void save() {
		mSettingPrefs.putStringSet(mKey, value());
	}
	
	public void remove(String str) {
		value().remove(str);
	}

}
