package com.netease.ps.gamecenter.model;

import java.io.Serializable;

/** One video of a game's detail page: its preview image, two qualities and the cover shown after the last one. */
public class VideoInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String previewUrl;
	public String hdUrl;
	public String sdUrl;
	public String coverUrl;
	public boolean landscape;
	public boolean autoPlay;
}
