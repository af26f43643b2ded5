package com.netease.cc.js;

import android.view.View;

import com.netease.cc.common.ui.CommonDialog;

/** The user agrees to leave for the other app: the dialog closes and its link opens. */
class OpenAppConfirmListener implements View.OnClickListener {
    private final WebHelper helper;
    private final CommonDialog dialog;
    private final String appUrl;

    OpenAppConfirmListener(WebHelper helper, CommonDialog dialog, String appUrl) {
        this.helper = helper;
        this.dialog = dialog;
        this.appUrl = appUrl;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (!helper.authWithProxy(appUrl)) {
            helper.processCommonRedirection(appUrl);
        }
    }
}
