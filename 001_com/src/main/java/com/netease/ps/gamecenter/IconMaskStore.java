package com.netease.ps.gamecenter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;

/** The games whose icon no longer wears the "new" mask (installed once), by package, in the game center's preferences. */
public class IconMaskStore {

	public static class IconMaskState {
	}

	private static final String KEY = "unmasked";
	private final SharedPreferences prefs;

	public IconMaskStore(Context context) {
		prefs = context.getSharedPreferences(Const.PACKAGE_NAME + ".masks", Context.MODE_PRIVATE);
	}

	public HashMap<String, IconMaskState> load() {
		HashMap<String, IconMaskState> masks = new HashMap<String, IconMaskState>();
		for (String packageName : prefs.getStringSet(KEY, new HashSet<String>())) {
			masks.put(packageName, new IconMaskState());
		}
		return masks;
	}

	public void save(HashMap<String, IconMaskState> masks) {
		prefs.edit().putStringSet(KEY, new HashSet<String>(masks.keySet())).apply();
	}
}
