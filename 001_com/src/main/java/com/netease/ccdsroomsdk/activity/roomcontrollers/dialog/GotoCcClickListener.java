package com.netease.ccdsroomsdk.activity.roomcontrollers.dialog;

import android.view.View;

/** The quality tips' button to the CC app: the app if it is installed, else its website. */
class GotoCcClickListener implements View.OnClickListener {
    private final CCHighQualityDialogFragment dialog;

    GotoCcClickListener(CCHighQualityDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CCHighQualityDialogFragment.checkCcInstalledFor(dialog, dialog.getActivity());
    }
}
