package com.netease.ps.gamecenter.model;

import java.io.Serializable;

/** One screenshot of a game's detail page. */
public class ScreenshotInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String url;

	public ScreenshotInfo(String url) {
		this.url = url;
	}
}
