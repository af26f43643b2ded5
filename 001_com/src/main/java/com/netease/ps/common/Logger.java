package com.netease.ps.common;

import android.util.Log;

/** The game center's debug log: messages and caught errors under one tag. */
public class Logger {
	private static final String TAG = "ntes_ps_gamecenter";

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void log(Throwable e) {
		Log.w(TAG, e);
	}
}
