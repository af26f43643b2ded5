/*
 * Supplies game center data and shared caches. getGameCenterJson either starts a background fetch,
 * which parses the response, stores the raw JSON in a lazily created disk cache and reports it as
 * fetched, or reports data from getGameCenterData when the last success is recent or the fetch
 * fails. getGameCenterData tries the disk cache first and then a bundled asset. The same disk
 * cache keeps the last visited catalogue version, and two static bitmap caches are exposed for
 * callers.
 */
package com.netease.ps.gamecenter;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.jakewharton.disklrucache.DiskLruCache;
import com.netease.ps.gamecenter.DataStructure.GameCenterInfo;
import com.netease.ps.gamecenter.ServerApi.ServerApiException;
import com.netease.ps.widget.BitmapCache;
import com.netease.ps.widget.DiskCache;
import com.netease.ps.widget.Logging;

import java.io.IOException;
import java.io.InputStream;

//manage game center data
public class GameCenterDataManager {
	public final static BitmapCache sBitmapCache = new BitmapCache();
	public final static BitmapCache sBitmapCache2 = new BitmapCache();
	/**
	 * Elapsed-realtime milliseconds of the last successful fetch; null until one succeeds, and
	 * kept only in memory.
	 */
	public static Long sGameCenterJsonUpdateTime;
	
	private static DiskLruCache diskCache;
	
	/**
	 * Synchronized so concurrent first calls create one cache; if creation yields null, the next
	 * call tries again.
	 */
	static synchronized DiskLruCache getDiskCache(Context context) {
		if (diskCache == null) {
			diskCache = DiskCache.getInternalDiskLruCache(context, Const.CacheConfig.GENERAL.path, Const.CacheConfig.GENERAL.version, Const.CacheConfig.GENERAL.capacity);
		}
		return diskCache;
	}
	
	static String readAssetText(Context context, String name) {
		AssetManager am = context.getAssets();
		InputStream is;
		try {
			is = am.open(Const.PACKAGE_NAME + "/" + name);
			// Assets are looked up under a folder named by Const.PACKAGE_NAME; any IOException
			// yields null.
			return new String(com.netease.ps.widget.Utils.inputStreamToByteArray(is));
		} catch (IOException e) {
			return null;
		}
	}

	//导出游戏中心数据,如果缓存和本地都没有,则抛出异常
	public static GameCenterInfo getGameCenterData(Context context){

		DiskLruCache diskLru = getDiskCache(context);
		ServerApi serverApi = new ServerApi(context);
		if (diskLru != null) {
			// Cached JSON is used only if it parses; otherwise lookup falls through to the bundled
			// asset.
			String gameCenterJson = (String) DiskCache.getFromCache(diskLru, "game_center_json");
			if(gameCenterJson != null){
				try {
					GameCenterInfo gcInfo = serverApi.parseGameCenterInfo(gameCenterJson);
					if(gcInfo != null){
						return gcInfo;
					}
				} catch (ServerApiException e) {
					Logging.logStackTrace(e);
				}
			}
		}
		
		String jsonstr = readAssetText(context, "gamecenter_info.json");
		if(jsonstr != null){
			try {
				return serverApi.parseGameCenterInfo(jsonstr);
			} catch (ServerApiException e) {
				Logging.logStackTrace(e);
			}
		}
		
		// Reached when neither the cache nor the asset yields a parseable catalogue; this
		// unchecked exception also escapes from the callers in this file that fall back here.
		throw new RuntimeException("You have misplaced/missed an assert json here");
	}
	
	public interface GameCenterDataReceiver{
		public void onReceiveFetched(GameCenterInfo info);
		public void onReceiveCached(GameCenterInfo info);
	}
	
	public static void getGameCenterJson(String jsonUrl, Context context, GameCenterDataReceiver receiver){
		// The default maximum age is 6*3600*1000 = 21,600,000 ms, which is six hours.
		getGameCenterJson(jsonUrl, context, 6*3600*1000, receiver);
	}
	
	public static void getGameCenterJson(final String jsonUrl, final Context context, long maxAge, GameCenterDataReceiver receiver){
		final GameCenterDataReceiver dataReceiver = receiver;
		// A fetch starts on the first call or once maxAge has passed since the last success;
		// failed fetches leave the time unchanged, so the next call retries.
		if(sGameCenterJsonUpdateTime == null || SystemClock.elapsedRealtime() - sGameCenterJsonUpdateTime >= maxAge){
			DiskLruCache diskCache_ = getDiskCache(context);
			final DiskLruCache diskCache = diskCache_;

			final ServerApi serverApi = new ServerApi(context);
			new AsyncTask<Void, Void, GameCenterInfo>(){
				@Override
				protected GameCenterInfo doInBackground(Void... params) {
					GameCenterInfo gcInfo = null;
					
					try {
						String response = serverApi.getGameCenterJson(jsonUrl);
						
						gcInfo = serverApi.parseGameCenterInfo(response);
						
						// The response is cached only after parseGameCenterInfo returned without
						// throwing.
						if(diskCache != null){
							DiskCache.setCache(diskCache, "game_center_json", response);
						}
					} catch (ServerApiException e) {
						Logging.logStackTrace(e);
					}
					return gcInfo;
				}
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
				
				@Override
				protected void onPostExecute(GameCenterInfo result) {
					super.onPostExecute(result);
					if(result == null){
						// onPostExecute runs on the UI thread, so this fallback reads the disk
						// cache and asset there.
						dataReceiver.onReceiveCached(GameCenterDataManager.getGameCenterData(context));
					}else{
						sGameCenterJsonUpdateTime = SystemClock.elapsedRealtime();
						
						dataReceiver.onReceiveFetched(result);
					}
				}
			}.execute();
		}else{
			// Within maxAge no request is made and the receiver is called before this method
			// returns.
			GameCenterInfo gcInfo = GameCenterDataManager.getGameCenterData(context);
			dataReceiver.onReceiveCached(gcInfo);
		}
	}
	
	public static String getLastVisitedVersion(Context context){
		DiskLruCache diskLru = getDiskCache(context);
		return (String)DiskCache.getFromCache(diskLru, "game_center_version_visited");
	}
	
	public static void setVisitedVersion(Context context, String version){
		DiskLruCache diskLru = getDiskCache(context);
		DiskCache.setCache(diskLru, "game_center_version_visited", version);
	}
	
	public static String getIconAssetPath(String iconName){
		return Const.PACKAGE_NAME + "/app_icons/" + iconName;
	}
}
