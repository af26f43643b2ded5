/*
 * Dialog button handler for a mobile account whose token was rejected: a click passes the
 * callback's stored account and type to the fragment's navigateToLogin, which opens the matching
 * login page prefilled.
 */
package com.netease.cbg.urssdk.ui.fragment;

import android.content.DialogInterface;

class MobileReloginListener implements DialogInterface.OnClickListener {
    final TokenCheckCallback tokenCheckCallback;
    MobileReloginListener(TokenCheckCallback tokenCheckCallback) {
        this.tokenCheckCallback = tokenCheckCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        tokenCheckCallback.fragment.navigateToLogin(tokenCheckCallback.account.account, tokenCheckCallback.account.accountType);
    }
}
