/*
 * Adapts the app's URS sign-in service to IUrsService: each method calls it synchronously and
 * reports to the callback before returning, a success as a token credential and a Failure as its
 * numeric code in text together with its message.
 */
package com.netease.epaysdk.sac.util;

import android.content.Context;

import com.netease.epay.sdk.base.api.IUrsService;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.loginapi.UrsSignInService;

/** The URS service of the account switch, over the app's URS sign-in service. */
public class EpayUrsUtil {
    /** The loginKey of a URS token. */
    static final String URS_LOGIN_KEY = "urs";

    /**
     * Returns a new adapter on each call; the adapter keeps no state of its own.
     */
    public static IUrsService getUrsHandlerInstance(Context context) {
        return new IUrsService() {
            @Override
            public void sendSms(String mobile, Callback callback) {
                try {
                    UrsSignInService.sendSmsCode(mobile);
                    callback.onSmsSuccess();
                } catch (UrsSignInService.Failure e) {
                    // The numeric code is turned into text, so a code of 12 reaches the callback
                    // as "12".
                    callback.onError(String.valueOf(e.code), e.getMessage());
                }
            }

            @Override
            public void smsLogin(String mobile, String smsCode, Callback callback) {
                try {
                    callback.onLoginSuccess(credentials(mobile, UrsSignInService.loginBySmsCode(mobile, smsCode)));
                } catch (UrsSignInService.Failure e) {
                    callback.onError(String.valueOf(e.code), e.getMessage());
                }
            }

            @Override
            public void login(boolean needVerify, String account, String password, Callback callback) {
                try {
                    // The account as entered, not an id from the server, becomes the credential's
                    // loginId.
                    callback.onLoginSuccess(credentials(account, UrsSignInService.login(account, password)));
                } catch (UrsSignInService.Failure e) {
                    callback.onError(String.valueOf(e.code), e.getMessage());
                }
            }
        };
    }

    private static UserCredentialsInternal credentials(String account, String token) {
        // Every login here, by SMS code or by password, yields a TOKEN-type credential keyed
        // "urs".
        UserCredentialsInternal credentials = new UserCredentialsInternal(UserCredentialsInternal.LoginType.TOKEN);
        credentials.loginId = account;
        credentials.loginToken = token;
        credentials.loginKey = URS_LOGIN_KEY;
        return credentials;
    }
}
