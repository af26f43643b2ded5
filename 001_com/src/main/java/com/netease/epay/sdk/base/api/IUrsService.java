package com.netease.epay.sdk.base.api;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;

/** The URS sign-in service the SDK borrows for the account switch. */
public interface IUrsService {
    interface Callback {
        void onSmsSuccess();

        void onError(String code, Object extra);

        void onLoginSuccess(UserCredentialsInternal credentials);
    }

    void sendSms(String mobile, Callback callback);

    void smsLogin(String mobile, String smsCode, Callback callback);

    void login(boolean needVerify, String account, String password, Callback callback);
}
