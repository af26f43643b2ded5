package com.netease.ccdsroomsdk.activity.chat.fragment;

import android.view.View;

/** The input's delete button empties the input and the chat's draft. */
class ClearInputClickListener implements View.OnClickListener {
    private final AudioHallMessageDialogFragment fragment;

    ClearInputClickListener(AudioHallMessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearInput();
    }
}
