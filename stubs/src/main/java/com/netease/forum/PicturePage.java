package com.netease.forum;

import android.app.Activity;

/** Stand-in for the forum SDK's page showing a post's picture (see ForumPage). */
public class PicturePage extends ForumPage {
    public PicturePage(Activity activity) {
        super(activity, "图片");
    }
}
