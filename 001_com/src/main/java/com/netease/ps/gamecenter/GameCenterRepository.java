package com.netease.ps.gamecenter;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;
import com.netease.ps.widget.BitmapCache;
import com.netease.ps.widget.DiskCache;
import com.netease.ps.widget.Logging;

import org.json.JSONException;

/** Where the game center's data lives: the shared image cache, the bundled files and the page's json. */
public class GameCenterRepository {

	public static final BitmapCache imageCache = GameCenterDataManager.sBitmapCache2;

	/** Told whether the fetch brought the server's json (onUpdated) or failed or was skipped (the cached data). */
	public interface GameCenterInfoCallback {
		void onUpdated(GameCenterData.GameCenterInfo info);

		void onNotUpdated(GameCenterData.GameCenterInfo info);
	}

	/** A bundled file's path in the assets, which the image loader reads instead of a url. */
	public static String resolveUrl(String localFile) {
		return Const.PACKAGE_NAME + "/" + localFile;
	}

	/** The json last fetched (GameCenterDataManager's disk cache), else the bundled one; null when neither parses. */
	public static GameCenterData.GameCenterInfo loadCachedInfo(Context context) {
		DiskLruCache cache = GameCenterDataManager.getDiskCache(context);
		GameCenterData.GameCenterInfo info = cache == null ? null
				: parse((String) DiskCache.getFromCache(cache, "game_center_json"));
		return info != null ? info : parse(GameCenterDataManager.readAssetText(context, "gamecenter_info.json"));
	}

	private static GameCenterData.GameCenterInfo parse(String json) {
		if (json == null) {
			return null;
		}
		try {
			return GameCenterData.GameCenterInfo.parse(json);
		} catch (JSONException e) {
			Logging.logStackTrace(e);
			return null;
		}
	}

	/** Fetches the json at most once per maxAge ms through GameCenterDataManager, which caches what it fetched. */
	public static void fetchInfo(String url, final Context context, long maxAge, final GameCenterInfoCallback callback) {
		GameCenterDataManager.getGameCenterJson(url, context, maxAge, new GameCenterDataManager.GameCenterDataReceiver() {
			@Override
			public void onReceiveFetched(DataStructure.GameCenterInfo info) {
				callback.onUpdated(loadCachedInfo(context));
			}

			@Override
			public void onReceiveCached(DataStructure.GameCenterInfo info) {
				callback.onNotUpdated(loadCachedInfo(context));
			}
		});
	}
}
