package com.netease.cbg.common;

import android.app.Activity;

import login.LoginCallback;

/**
 * A page's way to make sure the user is signed in before going on (signing in through the URS
 * sign-in page when needed), and to sign out.
 */
public class CbgURSdkHelper {
    private final Activity activity;

    public interface OnUrsLoginListener {
        void onLoginSuccess(String account);

        default void onLoginFail() {
        }
    }

    public interface OnUrsSuccessLoginListener {
        void onLoginSuccess(String sessionId);
    }

    public interface OnUrsLogoutListener {
        void onLogoutSuccess();
    }

    public CbgURSdkHelper(Activity activity) {
        this.activity = activity;
    }

    /** Goes on at once when signed in; otherwise signs in first, and tells the account. */
    public void login(final OnUrsLoginListener listener) {
        ensureLoggedIn(new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                listener.onLoginSuccess(LoginInformation.getInstance().getRawUrs());
            }

            @Override
            public void onLoginFail() {
                listener.onLoginFail();
            }
        });
    }

    /** As login, telling the session instead of the account. */
    public void login(final OnUrsSuccessLoginListener listener) {
        ensureLoggedIn(() -> listener.onLoginSuccess(LoginInformation.getInstance().getSessionId()));
    }

    public void logout(OnUrsLogoutListener listener) {
        LoginInformation.getInstance().logout();
        if (listener != null) {
            listener.onLogoutSuccess();
        }
    }

    private void ensureLoggedIn(LoginCallback callback) {
        if (LoginInformation.getInstance().isLoggedIn()) {
            callback.onLoginSuccess();
            return;
        }
        new UrsLoginManager(activity).startDefaultLogin(callback);
    }
}
