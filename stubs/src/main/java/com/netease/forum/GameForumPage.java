package com.netease.forum;

import android.app.Activity;

/** Stand-in for the forum SDK's page showing the game's forum list (see ForumPage). */
public class GameForumPage extends ForumPage {
    public GameForumPage(Activity activity) {
        super(activity, "游戏论坛");
    }
}
