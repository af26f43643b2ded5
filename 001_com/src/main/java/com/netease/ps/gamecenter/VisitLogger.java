package com.netease.ps.gamecenter;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts the visits of each game's detail page, by package, in the game center's preferences. */
public class VisitLogger {
	private final SharedPreferences prefs;

	public VisitLogger(Context context) {
		prefs = context.getSharedPreferences(Const.PACKAGE_NAME + ".visits", Context.MODE_PRIVATE);
	}

	public void log(String packageName) {
		prefs.edit().putInt(packageName, prefs.getInt(packageName, 0) + 1).apply();
	}
}
