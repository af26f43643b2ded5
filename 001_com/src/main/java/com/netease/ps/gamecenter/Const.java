package com.netease.ps.gamecenter;

public class Const {
	/** The game center's folder in the assets (bundled data and app icons). */
	public static final String PACKAGE_NAME = "com.netease.ps.gamecenter";

	/** Disk caches: directory name, version and size in bytes. */
	public static final class CacheConfig {
		public static final CacheConfig GENERAL = new CacheConfig("ntes_ps_gamecenter_general", 1, 1024 * 1024);
		public static final CacheConfig REMOTE_CONTENT = new CacheConfig("ntes_ps_gamecenter_remote", 1, 30 * 1024 * 1024);

		public final String path;
		public final int version;
		public final long capacity;

		private CacheConfig(String path, int version, long capacity) {
			this.path = path;
			this.version = version;
			this.capacity = capacity;
		}
	}
}
