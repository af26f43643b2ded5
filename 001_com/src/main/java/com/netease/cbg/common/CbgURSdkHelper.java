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

    /** Told the URS session cookie of the signed-in account, or that there is none. */
    public interface OnUrsCookieCallback {
        void onSuccess(String ursCookie);

        void onFail();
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

    /**
     * The signed-in URS account's credentials for the pay SDK (the device id as loginId, as the
     * cart's epay set-up sends them), or null when no account is signed in.
     */
    public com.netease.cbg.urssdk.model.LoginInfo getLoginInfo() {
        com.netease.cbg.urssdk.model.UrsAccountInfo info = account.login.LoginManager.getInstance().getUrsAccountInfo(activity);
        if (info == null) {
            return null;
        }
        return new com.netease.cbg.urssdk.model.LoginInfo(info.ursDevId, info.token, info.ursKey);
    }

    /** The URS session cookie (NTES_SESS) that the sign-in left in the cookie store. */
    public void getUrsCookie(OnUrsCookieCallback callback) {
        String cookie = com.netease.cbg.network.CbgAsyncHttpClient.getCookie(MpayWraper.URS_COOKIE_NAME);
        if (android.text.TextUtils.isEmpty(cookie)) {
            callback.onFail();
        } else {
            callback.onSuccess(cookie);
        }
    }

    /** The URS web ticket that opens url signed in (the ticket's recommendUrl). */
    public void getUrsCookie(String url, final com.netease.cbg.urssdk.URSdkHelper.UserTicketCallback callback) {
        com.netease.cbg.urssdk.URSdkHelper.getInstance().getWebTicket(url, new com.netease.cbg.urssdk.URSdkHelper.WebTicketCallback() {
            @Override
            public void onSuccess2(com.netease.loginapi.expose.vo.WebTicket webTicket) {
                callback.onSuccess(webTicket);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

}
