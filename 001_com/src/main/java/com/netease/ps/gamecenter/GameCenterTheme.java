package com.netease.ps.gamecenter;

/** The game center pages' look. */
public class GameCenterTheme {

	public static int getNavigationIcon() {
		return GameCenterConfig.backIcon != 0 ? GameCenterConfig.backIcon : R.drawable.ic_back_black_drawable;
	}
}
