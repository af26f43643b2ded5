package com.netease.mpay.app;

/** Stand-in for the Mpay SDK's login callback (see MpayApi). */
public interface AuthenticationCallback {
    void onLoginSuccess(User user);

    void onLogout(String message);

    void onDialogFinish();

    void onGuestBindSuccess(User user);
}
