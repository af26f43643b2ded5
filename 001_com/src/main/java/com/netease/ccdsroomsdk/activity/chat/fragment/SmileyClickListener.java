package com.netease.ccdsroomsdk.activity.chat.fragment;

import android.view.View;

/** A tap on an emoticon game of the audio hall's face panel closes the input. */
class SmileyClickListener implements View.OnClickListener {
    private final AudioHallMessageDialogFragment fragment;

    SmileyClickListener(AudioHallMessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
