/*
 * Turns the handler's messages into the sign-out page's reaction to a sign-in: what 1 calls
 * onLoginSucceed and what -1 calls showLoginFailure.
 */
package com.netease.ccdsroomsdk.activity.login;

import android.os.Handler;
import android.os.Message;

/** The sign-in's outcome on the sign-out page: 1 succeeded, -1 failed. */
class BeLogoutHandlerCallback implements Handler.Callback {
    private final BeLogoutDialogActivity activity;

    BeLogoutHandlerCallback(BeLogoutDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.onLoginSucceed();
        } else if (msg.what == -1) {
            activity.showLoginFailure();
        }
        // Any other what is dropped but still reported as handled, so the Handler's own
        // handleMessage never runs for it.
        return true;
    }
}
