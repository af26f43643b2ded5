package com.netease.ps.gamecenter;

import android.content.Context;

import com.netease.ps.gamecenter.model.ScreenshotInfo;
import com.netease.ps.gamecenter.model.VideoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The detail page's requests: a game's details from the game center's json, and its counted download url. */
public class GameCenterClient {

	public static class RequestException extends Exception {
		public RequestException(Throwable cause) {
			super(cause);
		}
	}

	private final Context context;

	public GameCenterClient(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The download url with the calling app's package, so the server counts where the download came from. */
	public static String getDownloadUrl(String url, Context context) {
		return ServerApi.getStatisticsUrl(url, context);
	}

	/** Fetches the game center's json and keeps the game's details in AppInfoStore; null when it lists no such game. */
	public GameAppInfo requestDetails(String gameId) throws RequestException {
		try {
			String url = context.getString(R.string.ntes_ps_gamecenter__update_json_url);
			JSONObject root = new JSONObject(new ServerApi(context).getGameCenterJson(url));
			for (String list : new String[]{"apps", "game_tools"}) {
				JSONArray apps = root.optJSONArray(list);
				for (int i = 0; apps != null && i < apps.length(); ++i) {
					JSONObject app = apps.getJSONObject(i);
					if (gameId != null && gameId.equals(app.optString("id", null))) {
						GameAppInfo info = parseAppInfo(app);
						AppInfoStore.put(info);
						return info;
					}
				}
			}
			return null;
		} catch (ServerApi.ServerApiException e) {
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}
	}

	/** The keys of ServerApi.getAppInfoFromJson, with the videos and their ratio beside them. */
	static GameAppInfo parseAppInfo(JSONObject obj) throws JSONException {
		GameAppInfo info = new GameAppInfo();
		info.gameId = obj.optString("id", null);
		info.name = obj.getString("name");
		info.packageName = obj.getString("package");
		info.iconUrl = obj.getString("icon_url");
		info.localIcon = obj.optString("local_icon", null);
		info.landscape = obj.optInt("landscape") != 0;
		info.description = obj.optString("detail_description");
		info.downloadUrl = obj.getString("download_url");
		info.extraInfo = obj.optString("extra_info");
		JSONArray screenshots = obj.optJSONArray("screen_shots");
		for (int i = 0; screenshots != null && i < screenshots.length(); ++i) {
			info.screenshots.add(new ScreenshotInfo(screenshots.getString(i)));
		}
		JSONArray videos = obj.optJSONArray("videos");
		for (int i = 0; videos != null && i < videos.length(); ++i) {
			JSONObject v = videos.getJSONObject(i);
			VideoInfo video = new VideoInfo();
			video.previewUrl = v.optString("preview_url");
			video.hdUrl = v.optString("hd_url");
			video.sdUrl = v.optString("sd_url", video.hdUrl);
			video.coverUrl = v.optString("cover_url");
			video.landscape = v.optInt("landscape", 1) != 0;
			video.autoPlay = v.optInt("auto_play") != 0;
			info.videos.add(video);
		}
		JSONObject ratio = obj.optJSONObject("video_ratio");
		if (ratio != null) {
			info.videoRatio = new DataStructure.VideoConfig(ratio.getInt("width"), ratio.getInt("height"));
		}
		return info;
	}
}
