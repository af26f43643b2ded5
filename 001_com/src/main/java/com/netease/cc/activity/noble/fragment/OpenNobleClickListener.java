package com.netease.cc.activity.noble.fragment;

import android.view.View;

import com.netease.cc.sdkwrapper.R;

/**
 * The noble guide's buttons: the close button closes it. What the open/upgrade button opens is
 * written in no file here, so that button does nothing.
 */
class OpenNobleClickListener implements View.OnClickListener {
    private final OpenNobleFragmentDialog dialog;

    OpenNobleClickListener(OpenNobleFragmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
