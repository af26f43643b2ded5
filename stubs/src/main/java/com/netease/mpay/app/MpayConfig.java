package com.netease.mpay.app;

/** Stand-in for the Mpay SDK's options (see MpayApi): the login ways as bit flags. */
public class MpayConfig {
    private int loginOptions;

    public void setLoginOptions(int loginOptions) {
        this.loginOptions = loginOptions;
    }

    public int getLoginOptions() {
        return loginOptions;
    }
}
