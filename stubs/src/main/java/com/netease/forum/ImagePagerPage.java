package com.netease.forum;

import android.app.Activity;

/** Stand-in for the forum SDK's page showing a post's pictures, one a page (see ForumPage). */
public class ImagePagerPage extends ForumPage {
    public ImagePagerPage(Activity activity) {
        super(activity, "图片");
    }
}
