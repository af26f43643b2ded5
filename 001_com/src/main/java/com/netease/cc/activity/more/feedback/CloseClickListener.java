package com.netease.cc.activity.more.feedback;

import android.view.View;

/** The GM page's close button: the whole page closes. */
class CloseClickListener implements View.OnClickListener {
    private final NtGmActivity activity;

    CloseClickListener(NtGmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
