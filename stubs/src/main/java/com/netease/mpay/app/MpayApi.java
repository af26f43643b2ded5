package com.netease.mpay.app;

import android.app.Activity;

/**
 * Stand-in for the Mpay account SDK's entry (the maker's sign-in service, which is not rebuilt).
 * Nobody signs in through it: the login screen closes at once without a user, no user is
 * authenticated, and token exchange and user tickets fail.
 */
public class MpayApi {
    private AuthenticationCallback callback;
    private ThemeConfig theme;

    public MpayApi(Activity activity, String gameId, String environment, MpayConfig config) {
    }

    public void setAuthenticationCallback(AuthenticationCallback callback) {
        this.callback = callback;
    }

    public void setTheme(ThemeConfig theme) {
        this.theme = theme;
    }

    public void authenticateUser(int requestCode) {
        if (callback != null) {
            callback.onDialogFinish();
        }
    }

    public User getAuthenticatedUser() {
        return null;
    }

    public void logoutAuthenticatedUser() {
    }

    public void exchangeToken(String uid, String gameId, String deviceId, String accessToken, ExchangeTokenCallback callback) {
        callback.onFailed("mpay sign-in unavailable");
    }

    public void getUserTicket(UserTicketCallback callback) {
        callback.onFailure(-1, "mpay sign-in unavailable");
    }
}
