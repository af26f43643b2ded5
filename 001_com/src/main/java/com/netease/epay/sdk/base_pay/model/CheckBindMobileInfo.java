package com.netease.epay.sdk.base_pay.model;

/** Whether the payer must bind a mobile before paying. */
public class CheckBindMobileInfo {
    /** The mobile to bind must first be confirmed by the account's owner. */
    public boolean needAuth;
}
