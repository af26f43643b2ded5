/*
 * Closes the confirmation dialog when the user declines to open the other app; nothing else
 * happens.
 */
package com.netease.cc.js;

import android.view.View;

import com.netease.cc.common.ui.CommonDialog;

/** The user stays: the dialog closes. */
class OpenAppCancelListener implements View.OnClickListener {
    private final CommonDialog dialog;

    OpenAppCancelListener(WebHelper helper, CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
