package com.netease.ccdsroomsdk.activity.chat.fragment;

import android.view.View;

/** A tap on an emoticon game of the face panel sends what the input holds. */
class RoomMessageEmotionClickListener implements View.OnClickListener {
    private final RoomMessageDialogFragment fragment;

    RoomMessageEmotionClickListener(RoomMessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendInputMessage();
    }
}
