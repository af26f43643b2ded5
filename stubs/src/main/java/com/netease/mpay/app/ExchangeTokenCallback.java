package com.netease.mpay.app;

/** Stand-in for the Mpay SDK's token exchange callback (see MpayApi). */
public interface ExchangeTokenCallback {
    void onSuccessed(User user);

    void onFailed(String message);
}
