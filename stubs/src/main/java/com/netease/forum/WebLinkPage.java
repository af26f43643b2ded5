package com.netease.forum;

import android.app.Activity;

/** Stand-in for the forum SDK's page opening a link from a post (see ForumPage). */
public class WebLinkPage extends ForumPage {
    public WebLinkPage(Activity activity) {
        super(activity, "链接");
    }
}
