package com.netease.forum;

import android.app.Activity;

/** Stand-in for the forum SDK's page showing the forum's verification step (see ForumPage). */
public class VerifyPage extends ForumPage {
    public VerifyPage(Activity activity) {
        super(activity, "验证");
    }
}
