package com.netease.forum;

import android.app.Activity;

/** Stand-in for the forum SDK's page showing one forum's thread list (see ForumPage). */
public class ForumDetailPage extends ForumPage {
    public ForumDetailPage(Activity activity) {
        super(activity, "版块");
    }
}
