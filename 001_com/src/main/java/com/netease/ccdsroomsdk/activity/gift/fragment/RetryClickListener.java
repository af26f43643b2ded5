package com.netease.ccdsroomsdk.activity.gift.fragment;

import android.view.View;

/** A tap on the package page's status line asks for the package again. */
class RetryClickListener implements View.OnClickListener {
    private final GiftFragment fragment;

    RetryClickListener(GiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.initPackageState();
    }
}
