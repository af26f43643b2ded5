package com.netease.cc.js;

import android.view.View;

import com.netease.cc.common.ui.CommonDialog;

/** The user declines to sign the page in: the dialog closes and the page hears so. */
class AuthCancelListener implements View.OnClickListener {
    private final WebHelper helper;
    private final CommonDialog dialog;
    private final WebViewJavascriptBridge.ResponseCallback callback;

    AuthCancelListener(WebHelper helper, CommonDialog dialog, WebViewJavascriptBridge.ResponseCallback callback) {
        this.helper = helper;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(WebHelper.getErrorResult("loadPageWithAuth, user cancel"));
        }
    }
}
