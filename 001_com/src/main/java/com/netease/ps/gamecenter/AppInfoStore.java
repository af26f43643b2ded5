package com.netease.ps.gamecenter;

import android.content.Context;

import java.util.HashMap;

/** The games whose details were fetched in this run, by game id. */
public class AppInfoStore {
	private static final HashMap<String, GameAppInfo> apps = new HashMap<String, GameAppInfo>();

	public static synchronized GameAppInfo get(Context context, String gameId) {
		return apps.get(gameId);
	}

	public static synchronized void put(GameAppInfo info) {
		apps.put(info.gameId, info);
	}
}
