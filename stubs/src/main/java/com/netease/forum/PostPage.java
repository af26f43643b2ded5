package com.netease.forum;

import android.app.Activity;

/**
 * Stand-in for the forum SDK's new-post page (see ForumPage): its title is the hint the caller
 * passes; with no forum server nothing is posted, so the caller gets RESULT_CANCELED.
 */
public class PostPage extends ForumPage {
    public PostPage(Activity activity) {
        super(activity, activity.getIntent().getStringExtra("hint"));
    }
}
