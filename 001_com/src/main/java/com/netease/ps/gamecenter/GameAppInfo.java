package com.netease.ps.gamecenter;

import com.netease.ps.gamecenter.model.VideoInfo;

import java.util.ArrayList;

/** A game of the game center as its detail page shows it. */
public class GameAppInfo extends GameData.GameAppInfo {
	private static final long serialVersionUID = 1L;

	public String gameId;
	public String packageName;
	public String iconUrl;
	public String localIcon;
	public boolean landscape;
	public String extraInfo;
	public String description;
	/** The game center list's short line, and (installed games) its latest activity, null when none. */
	public String intro;
	public String summary;
	public String downloadUrl;
	public ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
	public DataStructure.VideoConfig videoRatio = new DataStructure.VideoConfig(16, 9);
}
