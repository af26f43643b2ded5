package com.netease.epay.sdk.base.model;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;

/** The data one business runs on: who pays, for which order, in which session. */
public class CustomerDataBus {
    public UserCredentialsInternal userCredentials;
    public String accountId;
    public String displayAccountId;
    public String coreAccountId;
    public String ssid;
    public String orderId;
    public String originOrderId;
    public String orderPlatformId;
    public String sessionId;
    public String timeStamp;
    public String appParam;

    public UserCredentialsInternal.LoginType getUserLoginType() {
        return userCredentials == null ? UserCredentialsInternal.LoginType.NULL : userCredentials.getLoginType();
    }
}
