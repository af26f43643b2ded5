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

    /** Whether the app pays through the merchant's wallet: its params carry a merchant wallet pay strategy. */
    public boolean isMerChantEwallet() {
        if (android.text.TextUtils.isEmpty(appParam)) {
            return false;
        }
        try {
            return !android.text.TextUtils.isEmpty(new org.json.JSONObject(appParam).optString("merchantWalletPayStrategy"));
        } catch (org.json.JSONException e) {
            return false;
        }
    }

    /** Drops the merchant wallet pay strategy from the app's params (once its combined order is known). */
    public void clearAppParamPayStrategy() {
        if (android.text.TextUtils.isEmpty(appParam)) {
            return;
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(appParam);
            json.remove("merchantWalletPayStrategy");
            appParam = json.toString();
        } catch (org.json.JSONException e) {
            // params that are not JSON carry no strategy
        }
    }

    public UserCredentialsInternal.LoginType getUserLoginType() {
        return userCredentials == null ? UserCredentialsInternal.LoginType.NULL : userCredentials.getLoginType();
    }

    /** A copy whose fields (and credentials) can change without touching this one. */
    public CustomerDataBus deepCopy() {
        CustomerDataBus copy = new CustomerDataBus();
        copy.copyFrom(this);
        if (userCredentials != null) {
            UserCredentialsInternal c = new UserCredentialsInternal(userCredentials.getLoginType());
            c.loginId = userCredentials.loginId;
            c.loginToken = userCredentials.loginToken;
            c.loginKey = userCredentials.loginKey;
            c.cookie = userCredentials.cookie;
            c.cookieType = userCredentials.cookieType;
            c.outerAccountId = userCredentials.outerAccountId;
            c.accountType = userCredentials.accountType;
            c.ssn = userCredentials.ssn;
            copy.userCredentials = c;
        }
        return copy;
    }

    /** Takes every field of the other bus. */
    public void copyFrom(CustomerDataBus other) {
        userCredentials = other.userCredentials;
        accountId = other.accountId;
        displayAccountId = other.displayAccountId;
        coreAccountId = other.coreAccountId;
        ssid = other.ssid;
        orderId = other.orderId;
        originOrderId = other.originOrderId;
        orderPlatformId = other.orderPlatformId;
        sessionId = other.sessionId;
        timeStamp = other.timeStamp;
        appParam = other.appParam;
    }
}
