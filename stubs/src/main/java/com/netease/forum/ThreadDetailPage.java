package com.netease.forum;

import android.app.Activity;

/** Stand-in for the forum SDK's page showing one thread's posts (see ForumPage). */
public class ThreadDetailPage extends ForumPage {
    public ThreadDetailPage(Activity activity) {
        super(activity, "帖子");
    }
}
