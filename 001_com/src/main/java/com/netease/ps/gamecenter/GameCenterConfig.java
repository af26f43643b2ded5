package com.netease.ps.gamecenter;

/** The game center's settings: where and how much its image loader caches. */
public class GameCenterConfig {

	/** The host app's toolbar icons and colour for the game center pages (0: the pages' own). */
	static int backIcon, closeIcon, themeColor;

	public static void setBackIcon(int icon) {
		backIcon = icon;
	}

	public static void setCloseIcon(int icon) {
		closeIcon = icon;
	}

	public static void setThemeColor(int color) {
		themeColor = color;
	}

	public static final class Images {
		public static final LoaderConfig loader = new LoaderConfig(Const.CacheConfig.REMOTE_CONTENT.path, 0.1f,
				(int) Const.CacheConfig.REMOTE_CONTENT.capacity);
	}

	public static final class LoaderConfig {
		public final String cacheDir;
		/** Share of the heap the memory cache may hold. */
		public final float memoryCacheSize;
		public final int diskCacheSize;

		LoaderConfig(String cacheDir, float memoryCacheSize, int diskCacheSize) {
			this.cacheDir = cacheDir;
			this.memoryCacheSize = memoryCacheSize;
			this.diskCacheSize = diskCacheSize;
		}
	}
}
