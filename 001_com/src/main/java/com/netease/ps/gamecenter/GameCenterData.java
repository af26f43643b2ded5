/*
 * Turns the game center's json into a GameCenterInfo of games, tools and banners, reusing
 * GameCenterClient.parseAppInfo for each game and adding the list-only fields. equals compares
 * every field through the null-tolerant isEqual, so two parsed results can be checked for a
 * change.
 */
package com.netease.ps.gamecenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The game center page's data: its games, tools and banners, read from the game center's json. */
public class GameCenterData {

	/**
	 * Two nulls count as equal; null against a value does not.
	 */
	private static boolean isEqual(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static final class GameCenterInfo {
		public String version;
		public ArrayList<GameAppInfo> apps = new ArrayList<GameAppInfo>();
		public ArrayList<GameAppInfo> tools = new ArrayList<GameAppInfo>();
		public ArrayList<GameBanner> banners = new ArrayList<GameBanner>();

		/** The keys of ServerApi.parseGameCenterInfo: version, apps, game_tools and recommends. */
		public static GameCenterInfo parse(String json) throws JSONException {
			JSONObject obj = new JSONObject(json);
			GameCenterInfo info = new GameCenterInfo();
			// A missing version throws and fails the whole parse, while missing lists just stay
			// empty.
			info.version = obj.getString("version");
			parseApps(obj.optJSONArray("apps"), info.apps);
			parseApps(obj.optJSONArray("game_tools"), info.tools);
			JSONArray recommends = obj.optJSONArray("recommends");
			for (int i = 0; recommends != null && i < recommends.length(); ++i) {
				JSONObject r = recommends.getJSONObject(i);
				GameBanner banner = new GameBanner();
				// action and image_url are required for each banner, while target and url become
				// null when absent.
				banner.type = r.getString("action");
				banner.imageUrl = r.getString("image_url");
				banner.referencePackage = r.optString("target", null);
				banner.linkUrl = r.optString("url", null);
				info.banners.add(banner);
			}
			return info;
		}

		private static void parseApps(JSONArray arr, ArrayList<GameAppInfo> into) throws JSONException {
			for (int i = 0; arr != null && i < arr.length(); ++i) {
				JSONObject app = arr.getJSONObject(i);
				// parseAppInfo throws on a game without name, package, icon_url or download_url,
				// so one bad entry fails the whole parse.
				GameAppInfo info = GameCenterClient.parseAppInfo(app);
				// A missing short_description gives an empty intro, whereas a missing
				// latest_activity leaves summary null.
				info.intro = app.optString("short_description");
				info.summary = app.optString("latest_activity", null);
				into.add(info);
			}
		}

		/** Apps before tools; the first with the package, or null. */
		public GameAppInfo findApp(String packageName) {
			for (GameAppInfo app : apps) {
				// packageName is set through getString for every parsed game, so a null argument
				// simply finds nothing.
				if (app.packageName.equals(packageName)) {
					return app;
				}
			}
			for (GameAppInfo app : tools) {
				if (app.packageName.equals(packageName)) {
					return app;
				}
			}
			return null;
		}

		@Override
		public boolean equals(Object obj) {
			// instanceof is false for null, so equals(null) returns false.
			if (!(obj instanceof GameCenterInfo)) return false;
			GameCenterInfo other = (GameCenterInfo) obj;
			return isEqual(version, other.version) && isEqual(apps, other.apps)
					&& isEqual(tools, other.tools) && isEqual(banners, other.banners);
		}
	}

	/** A banner of the page: a link, or ("reference") a game named by referencePackage. */
	public static final class GameBanner {
		public String type;
		public String imageUrl;
		public String referencePackage;
		public String linkUrl;

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof GameBanner)) return false;
			GameBanner other = (GameBanner) obj;
			return isEqual(type, other.type) && isEqual(imageUrl, other.imageUrl)
					&& isEqual(referencePackage, other.referencePackage) && isEqual(linkUrl, other.linkUrl);
		}
	}
}
