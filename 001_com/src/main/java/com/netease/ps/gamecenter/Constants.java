package com.netease.ps.gamecenter;

/** The game center's fixed settings: the screenshot viewer's image caches. */
public class Constants {

	public static final class Image {
		public static final class Cache {
			public static final String path = Const.CacheConfig.REMOTE_CONTENT.path;
			/** Share of the heap the memory cache may hold. */
			public static final float memorySize = 0.1f;
			public static final int diskSize = (int) Const.CacheConfig.REMOTE_CONTENT.capacity;
		}
	}
}
