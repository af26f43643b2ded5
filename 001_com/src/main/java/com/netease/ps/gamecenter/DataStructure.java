/*
 * Defines plain data holders for game center content: app entries, the catalogue that groups them,
 * recommendation banners, screenshots, video settings and a generic status wrapper. Most fields
 * are public and set directly by callers. The equality methods use the null-safe isEqual helper or
 * direct field comparison, so catalogues can be compared by content. AppInfo, ScreenshotInfo,
 * VideoConfig and VideoInfo implement Serializable, which lets an AppInfo with its nested lists be
 * stored as an intent extra.
 */
package com.netease.ps.gamecenter;

import java.io.Serializable;
import java.util.ArrayList;

public class DataStructure {
	/**
	 * Two nulls are equal, one null is unequal, and otherwise equals decides; for example
	 * isEqual(null, null) is true and isEqual("a", null) is false.
	 */
	private static <T> boolean isEqual(T obj1, T obj2){
		if(obj1 == null && obj2 == null){//nulls equal
			return true;
		}else if(obj1 == null || obj2 == null){//one of them is null
			return false;
		}
		
		if(obj1.equals(obj2)){
			return true;
		}
		return false;
	}
	
	
	public static final class AppInfo implements Serializable {
		public String id;
		public String name;
		public String packageName;
		public String iconUrl;
		public String localIcon;
		public boolean isLandscape;
		public String intro;
		public String latestActivity;
		public String desc;
		public String downloadUrl;
		public String downloadTips;
		public String visitUrl;
		public String extraInfo;
		public ArrayList<ScreenshotInfo> screenshots;
		public ArrayList<VideoInfo> videos;
		public VideoConfig videoConfig;

		/**
		 * Fixed so that serialized instances stay readable after the class changes; altering it
		 * breaks deserialization of data written earlier.
		 */
		private static final long serialVersionUID = -881620199264654869L;

		@Override
		public boolean equals(Object obj) {
			if(obj == null) return false;
			if(!(obj instanceof AppInfo)) return false;
			AppInfo compare = (AppInfo)obj;
			if(!id.equals(compare.id)) return false;
			if(!name.equals(compare.name)) return false;
			if(!packageName.equals(compare.packageName)) return false;
			if(!iconUrl.equals(compare.iconUrl)) return false;
			if(!intro.equals(compare.intro)) return false;
			if(!latestActivity.equals(compare.latestActivity)) return false;
			if(!desc.equals(compare.desc)) return false;
			return true;
		}
	}
	
	public static final class GameCenterInfo {
		public String version;
		public ArrayList<AppInfo> apps;
		public ArrayList<AppInfo> gameTools;
		public ArrayList<RecommendedInfo> recommends;

		@Override
		public boolean equals(Object obj) {
			if(obj == null) return false;
			if(!(obj instanceof GameCenterInfo)) return false;
			GameCenterInfo compare = (GameCenterInfo)obj;
			
			if(!isEqual(version, compare.version)) return false;
			// ArrayList equality compares elements in order using their own equals, so two app
			// lists match only with equal entries in the same order.
			if(!isEqual(apps, compare.apps)) return false;
			if(!isEqual(gameTools, compare.gameTools)) return false;
			if(!isEqual(recommends, compare.recommends)) return false;
			return true;
		}

		/**
		 * Searches apps before gameTools and returns the first entry whose packageName equals
		 * pkgName, or null if neither list has one.
		 */
		public AppInfo findApp(String pkgName) {
			if (apps != null) {
				for (AppInfo i : apps) {
					if (i.packageName.equals(pkgName)) {
						return i;
					}
				}
			}
			if (gameTools != null) {
				for (AppInfo i : gameTools) {
					if (i.packageName.equals(pkgName)) {
						return i;
					}
				}
			}
			return null;
		}
	}
	
	public static final class RecommendedInfo {
		public String action;
		public String imageUrl;
		public String target;
		public String url;
		
		public static final class ACTION {
			public static final String URL = "url";
			public static final String REFERENCE = "reference";
		}
		
		@Override
		public boolean equals(Object obj) {
			if(obj == null) return false;
			if(!(obj instanceof RecommendedInfo)) return false;
			RecommendedInfo compare = (RecommendedInfo)obj;
			
			if(!isEqual(action, compare.action)) return false;
			if(!isEqual(imageUrl, compare.imageUrl)) return false;
			if(!isEqual(target, compare.target)) return false;
			if(!isEqual(url, compare.url)) return false;
			return true;
		}
	}
	
	public static final class ScreenshotInfo implements Serializable {
		public String previewUrl;
		public boolean isLandscape;
		public String fullSizeUrl;
		
		/**
		 * 
		 * @param thumbnailImageUrl  缩略图url
		 * @param isLandscape	截图是不是横屏的
		 */
		public ScreenshotInfo(String thumbnailImageUrl, boolean isLandscape) {
			this.isLandscape = isLandscape;
			previewUrl = thumbnailImageUrl;
			// Both URLs start as the thumbnail; fullSizeUrl is public and can be reassigned to a
			// distinct image.
			fullSizeUrl = thumbnailImageUrl;
		}
		
		private static final long serialVersionUID = 8119928394614553203L;
	}
	
	public static class VideoConfig implements Serializable {
		private static final long serialVersionUID = -3188738076427600257L;

		public VideoConfig() {
			// Without arguments the size defaults to 1920 by 1080.
			this(1920, 1080);
		}
		
		public VideoConfig(int w, int h) {
			width = w;
			height = h;
		}
		public int width;
		public int height;
	}

	public static class VideoInfo implements Serializable {
		private static final long serialVersionUID = 243328846799263936L;
		
		public VideoInfo(String coverUrl, String videoUrl, String videoLoResUrl, String loseFocusUrl, boolean autoStart, boolean isLandscape) {
			this.coverUrl = coverUrl;
			this.videoUrl = videoUrl;
			
			this.videoLoUrl = videoLoResUrl;
			// A missing or empty low-resolution URL falls back to the main video URL.
			if (videoLoUrl == null || videoLoUrl.equals("")) {
				videoLoUrl = videoUrl;
			}
			
			this.autoStart = autoStart;
			this.landscape = isLandscape;
			
			this.finaleUrl = loseFocusUrl;
			
			// An empty finale URL is stored as null.
			if (finaleUrl.equals("")) {
				finaleUrl = null;
			}
		}
		
		public String coverUrl;
		public boolean landscape;
		public String videoUrl;
		public String videoLoUrl;
		public boolean autoStart;
		public String finaleUrl;
	}
	
	public final static class StInfo<T> {
		
		public long st;
		public String errMsg;
		public T data;
		public boolean success;

		/**
		 * Success without an explicit status records status 0.
		 */
		public StInfo<T> success(T data){
			return success(0, data);
		}
		
		public StInfo<T> success(long status, T data){
			this.st = status;
			this.errMsg = null;
			this.data = data;
			this.success = true;
			return this;
		}
		
		public StInfo<T> failure(String msg){
			// Failure without a status records -1 and clears data; both success and failure
			// overwrite every field and return this, so the call can be chained off a new StInfo.
			return failure(-1, msg);
		}
		
		public StInfo<T> failure(long status, String msg){
			this.st = status;
			this.errMsg = msg;
			this.data = null;
			this.success = false;
			return this;
		}
	}
}
