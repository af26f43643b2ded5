/*
 * Talks to the game center's server and reads its json. fetch goes through FetchUrl and turns
 * transport failures and any status other than 200 into ServerApiException. The parsers map the
 * json onto DataStructure types, and getStatisticsUrl tags urls with the calling app's package.
 */
package com.netease.ps.gamecenter;

import android.content.Context;
import android.net.Uri;

import com.netease.ps.gamecenter.DataStructure.AppInfo;
import com.netease.ps.gamecenter.DataStructure.GameCenterInfo;
import com.netease.ps.gamecenter.DataStructure.RecommendedInfo;
import com.netease.ps.gamecenter.DataStructure.ScreenshotInfo;
import com.netease.ps.widget.FetchUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/** The game center's requests and the parsing of its JSON. */
public class ServerApi {

	public static class ServerApiException extends Exception {
		public ServerApiException(String message) {
			super(message);
		}

		public ServerApiException(Throwable cause) {
			super(cause);
		}
	}

	private final Context mContext;

	public ServerApi(Context context) {
		mContext = context;
	}

	public String getGameCenterJson(String url) throws ServerApiException {
		// The bytes are decoded with the platform default charset, which is UTF-8 on Android.
		return new String(fetch(url));
	}

	/** Reports a visit of an app's page to its visit url. */
	public void visitAppAnalyticsUrl(String visitUrl) throws ServerApiException {
		// The response body is discarded; only a failure, thrown as ServerApiException, matters to
		// the caller.
		fetch(getStatisticsUrl(visitUrl, mContext));
	}

	/** The url with the calling app's package, so the server can count where a visit came from. */
	public static String getStatisticsUrl(String url, Context context) {
		return Uri.parse(url).buildUpon().appendQueryParameter("src", context.getPackageName()).build().toString();
	}

	private static byte[] fetch(String url) throws ServerApiException {
		FetchUrl.FetchUrlResponse response;
		try {
			response = FetchUrl.fetchUrl(0, url, null, null, 5000, 10000);
		} catch (FetchUrl.FetchUrlException e) {
			throw new ServerApiException(e);
		}
		// Only exactly 200 passes; any other code, even another 2xx, throws with the code and url
		// in the message.
		if (response.code != HttpURLConnection.HTTP_OK) {
			throw new ServerApiException("HTTP " + response.code + " for " + url);
		}
		return response.content;
	}

	/** version is required; missing app lists are empty. */
	public GameCenterInfo parseGameCenterInfo(String json) throws ServerApiException {
		try {
			JSONObject obj = new JSONObject(json);
			GameCenterInfo info = new GameCenterInfo();
			info.version = obj.getString("version");
			info.apps = parseApps(obj.optJSONArray("apps"));
			info.gameTools = parseApps(obj.optJSONArray("game_tools"));
			// recommends is always a list, empty when the key is absent.
			info.recommends = new ArrayList<RecommendedInfo>();
			JSONArray recommends = obj.optJSONArray("recommends");
			for (int i = 0; recommends != null && i < recommends.length(); ++i) {
				JSONObject r = recommends.getJSONObject(i);
				RecommendedInfo rec = new RecommendedInfo();
				rec.action = r.getString("action");
				rec.imageUrl = r.getString("image_url");
				// target and url become null when absent, while a missing action or image_url
				// throws.
				rec.target = r.optString("target", null);
				rec.url = r.optString("url", null);
				info.recommends.add(rec);
			}
			return info;
		} catch (JSONException e) {
			throw new ServerApiException(e);
		}
	}

	private static ArrayList<AppInfo> parseApps(JSONArray arr) throws JSONException {
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		// A null array, from a missing key, gives an empty list.
		for (int i = 0; arr != null && i < arr.length(); ++i) {
			apps.add(getAppInfoFromJson(arr.getJSONObject(i)));
		}
		return apps;
	}

	/** id, local_icon and latest_activity may be missing; any other missing key throws. */
	public static AppInfo getAppInfoFromJson(JSONObject obj) throws JSONException {
		AppInfo info = new AppInfo();
		info.id = obj.optString("id", null);
		info.name = obj.getString("name");
		info.packageName = obj.getString("package");
		info.iconUrl = obj.getString("icon_url");
		info.localIcon = obj.optString("local_icon", null);
		info.isLandscape = obj.getInt("landscape") != 0;
		info.intro = obj.getString("short_description");
		info.latestActivity = obj.optString("latest_activity", null);
		info.desc = obj.getString("detail_description");
		info.downloadTips = obj.getString("download_tips");
		info.downloadUrl = obj.getString("download_url");
		info.visitUrl = obj.getString("visit_url");
		info.extraInfo = obj.getString("extra_info");
		// screen_shots is required here; an empty array gives an empty list.
		JSONArray screenshots = obj.getJSONArray("screen_shots");
		info.screenshots = new ArrayList<ScreenshotInfo>();
		for (int i = 0; i < screenshots.length(); ++i) {
			// Each screenshot carries the game's landscape flag, so all of one game's screenshots
			// share an orientation.
			info.screenshots.add(new ScreenshotInfo(screenshots.getString(i), info.isLandscape));
		}
		return info;
	}
}
