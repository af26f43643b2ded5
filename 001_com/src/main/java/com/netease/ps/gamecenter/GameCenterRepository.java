package com.netease.ps.gamecenter;

import com.netease.ps.widget.BitmapCache;

/** Where the game center's data lives: the shared image cache and the bundled files. */
public class GameCenterRepository {

	public static final BitmapCache imageCache = GameCenterDataManager.sBitmapCache2;

	/** A bundled file's path in the assets, which the image loader reads instead of a url. */
	public static String resolveUrl(String localFile) {
		return Const.PACKAGE_NAME + "/" + localFile;
	}
}
