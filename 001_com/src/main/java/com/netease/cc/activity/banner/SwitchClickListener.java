package com.netease.cc.activity.banner;

import android.view.View;

/** The landscape side panel's switch puts the banner away. */
class SwitchClickListener implements View.OnClickListener {
    private final BannerDialogFragment fragment;

    SwitchClickListener(BannerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAllowingStateLoss();
    }
}
