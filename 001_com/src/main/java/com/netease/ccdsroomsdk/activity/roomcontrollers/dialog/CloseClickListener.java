package com.netease.ccdsroomsdk.activity.roomcontrollers.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/** The close button of the room's quality tips: closes them. */
class CloseClickListener implements View.OnClickListener {
    private final DialogFragment dialog;

    CloseClickListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
