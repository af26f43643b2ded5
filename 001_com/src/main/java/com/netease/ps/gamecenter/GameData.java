package com.netease.ps.gamecenter;

import com.netease.ps.gamecenter.model.ScreenshotInfo;

import java.io.Serializable;
import java.util.ArrayList;

/** What the screenshot viewer reads of a game; GameAppInfo holds the rest of its details. */
public class GameData {

	public static class GameAppInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public String name;
		public ArrayList<ScreenshotInfo> screenshots = new ArrayList<ScreenshotInfo>();
	}
}
