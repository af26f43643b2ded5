package com.netease.ccdsroomsdk.activity.chat.fragment;

import android.view.View;

/** A tap on the room above the audio hall's chat input closes the input. */
class ContentClickListener implements View.OnClickListener {
    private final AudioHallMessageDialogFragment fragment;

    ContentClickListener(AudioHallMessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
