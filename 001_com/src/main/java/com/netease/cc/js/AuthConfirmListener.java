package com.netease.cc.js;

import android.view.View;

import com.netease.cc.common.ui.CommonDialog;

/** The user agrees to sign the page in: the dialog closes and the web ticket is asked for. */
class AuthConfirmListener implements View.OnClickListener {
    private final WebHelper helper;
    private final CommonDialog dialog;
    private final String redirectUrl;
    private final String errorUrl;
    private final WebViewJavascriptBridge.ResponseCallback callback;

    AuthConfirmListener(WebHelper helper, CommonDialog dialog, String redirectUrl, String errorUrl,
                        WebViewJavascriptBridge.ResponseCallback callback) {
        this.helper = helper;
        this.dialog = dialog;
        this.redirectUrl = redirectUrl;
        this.errorUrl = errorUrl;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        helper.aquireWebTicket(redirectUrl, errorUrl, callback);
    }
}
