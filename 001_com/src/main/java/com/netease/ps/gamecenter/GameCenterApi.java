/*
 * Offers static helpers over the game center catalogue: an update check against the last visited
 * version, app lookups by id, an intent builder for a details screen and an installed-package
 * test. The data comes from GameCenterDataManager, either freshly fetched from a URL or read from
 * the disk cache and bundled asset.
 */
package com.netease.ps.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.netease.ps.gamecenter.DataStructure.AppInfo;
import com.netease.ps.gamecenter.DataStructure.GameCenterInfo;
import com.netease.ps.gamecenter.GameCenterDataManager.GameCenterDataReceiver;

import java.util.HashMap;
import java.util.HashSet;

public class GameCenterApi {
	
	public interface CheckForUpdateCallback {
		void onUpdateChecked(boolean hasUpdate);
	}
	
	/** Check game center for update, call onUpdateChecked for callbacks
	 * 
	 * @param jsonUrl   url of the game center json
	 * @param context   Context
	 * @param callback  handler for callback result.
	 */
	public static void checkForUpdate(String jsonUrl, Context context, final CheckForUpdateCallback callback){
		// Read before the request starts, so the comparison uses the version stored at call time.
		final String lastVer = GameCenterDataManager.getLastVisitedVersion(context);
		
		GameCenterDataManager.getGameCenterJson(jsonUrl, context, new GameCenterDataReceiver() {
			
			@Override
			public void onReceiveFetched(GameCenterInfo info) {
				boolean hasUpdated;
				// A fetched catalogue counts as new when no version was ever visited or the
				// versions differ; visited 3 and fetched 4 gives true.
				if(lastVer == null || !lastVer.equals(info.version)){
					hasUpdated = true;
				}else{
					hasUpdated = false;
				}
				callback.onUpdateChecked(hasUpdated);
			}
			
			@Override
			public void onReceiveCached(GameCenterInfo info) {
				// A cached catalogue reports an update only when it exists and its version differs
				// from the visited one.
				if(info == null || info.version.equals(lastVer)){
					callback.onUpdateChecked(false);
				}else{
					callback.onUpdateChecked(true);
				}
			}
		});
	}
	
	public static HashMap<String, AppInfo> getApps(Context context, HashSet<String> appIds){
		HashMap<String, AppInfo> queries = new HashMap<String, AppInfo>();
		GameCenterInfo gcInfo = GameCenterDataManager.getGameCenterData(context);
		if(gcInfo.apps != null){
			for(AppInfo app : gcInfo.apps){
				if(app.id != null && appIds.contains(app.id)){
					queries.put(app.id, app);
				}
			}
		}
		
		// gameTools are scanned after apps, so an id present in both lists maps to the gameTools
		// entry.
		if(gcInfo.gameTools != null){
			for(AppInfo app : gcInfo.gameTools){
				if(app.id != null && appIds.contains(app.id)){
					queries.put(app.id, app);
				}
			}
		}
		return queries;
	}
	
	public static AppInfo getApp(Context context, String appId){
		HashSet<String> appIds = new HashSet<String>();
		appIds.add(appId);
		
		HashMap<String, AppInfo> queries = getApps(context, appIds);
		// Returns null when no app has that id.
		return queries.get(appId); 
		
	}
	
	public static Intent getGameDetailsIntent(Context context, Class<? extends Activity> gdClass, AppInfo appInfo) {
		Intent gdIntent = new Intent(context, gdClass);
		// AppInfo is Serializable, so it is carried in the intent under the key app_info.
		gdIntent.putExtra("app_info", appInfo);
		return gdIntent;
	}
	
	public static boolean isAppInstalled(Context context, AppInfo appInfo) {
		PackageManager pm = context.getPackageManager();
		try {
			// NameNotFoundException is the only not-installed signal; any installed package with
			// this name counts.
			pm.getPackageInfo(appInfo.packageName, 0);
		} catch (NameNotFoundException e) {
			return false;
		}
		
		return true;
	}
}
