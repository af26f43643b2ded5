package com.netease.ps.gamecenter;

import com.netease.ps.widget.BitmapCache;

/** State the game center's pages share: the bitmaps the screenshot viewer keeps in memory. */
public class Global {

	public static final BitmapCache imageOptions = GameCenterRepository.imageCache;
}
