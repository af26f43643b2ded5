package com.netease.loginapi;

/** Stand-in (live-room SDK): its login helper; no live-room login is ever up. */
public class LoginHelper {
    private static final LoginHelper INSTANCE = new LoginHelper();

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return false;
    }

    /** The SDK's login page is in no file: it opens nothing. */
    public static void showLogin() {
    }
}
