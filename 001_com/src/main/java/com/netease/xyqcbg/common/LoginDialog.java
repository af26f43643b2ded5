package com.netease.xyqcbg.common;

import android.app.Activity;

import account.login.LoginManager;
import login.LoginCallback;

/** Asks the user to sign in: the app's login page (LoginManager), with the server the page's product is on. */
public class LoginDialog {
    private final Activity activity;

    public LoginDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(LoginCallback callback, boolean cancelable) {
        LoginManager.loginWithOptions(activity, callback);
    }
}
