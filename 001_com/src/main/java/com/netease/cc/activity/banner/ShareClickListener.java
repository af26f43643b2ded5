package com.netease.cc.activity.banner;

import android.content.Intent;
import android.view.View;

/** The web page's share button: the page's link (with its title) goes to the system share sheet. */
class ShareClickListener implements View.OnClickListener {
    private final BannerActivity activity;

    ShareClickListener(BannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, activity.titleView.getText().toString())
                .putExtra(Intent.EXTRA_TEXT, activity.linkUrl);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
