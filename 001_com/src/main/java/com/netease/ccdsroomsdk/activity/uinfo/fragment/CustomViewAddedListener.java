package com.netease.ccdsroomsdk.activity.uinfo.fragment;

import android.view.View;

import com.netease.cc.cui.tip.CCustomTip;

/** The card's "more" tip: a tap on it closes it and reports the user. */
class CustomViewAddedListener implements CCustomTip.OnCustomViewAddedListener {
    private final OtherUserInfoDialogFragment fragment;

    CustomViewAddedListener(OtherUserInfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCustomViewAdded(CCustomTip tip, View view) {
        view.setOnClickListener(v -> {
            tip.dismiss();
            fragment.reportUser();
        });
    }
}
