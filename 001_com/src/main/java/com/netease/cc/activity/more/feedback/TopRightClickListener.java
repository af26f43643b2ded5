package com.netease.cc.activity.more.feedback;

import android.view.View;

/** The feedback page's top-right button: what it opens is written in no file here, so it does nothing. */
class TopRightClickListener implements View.OnClickListener {
    TopRightClickListener(FeedBackActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
