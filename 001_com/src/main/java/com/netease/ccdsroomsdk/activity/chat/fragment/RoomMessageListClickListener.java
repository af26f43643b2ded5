package com.netease.ccdsroomsdk.activity.chat.fragment;

import android.view.View;

import com.netease.cc.utils.OnSingleClickListener;

/** A tap on the chat list above the input closes the chat dialog. */
class RoomMessageListClickListener extends OnSingleClickListener {
    private final RoomMessageDialogFragment fragment;

    RoomMessageListClickListener(RoomMessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View v) {
        fragment.dismiss();
    }
}
