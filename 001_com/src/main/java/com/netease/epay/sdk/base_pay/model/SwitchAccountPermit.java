package com.netease.epay.sdk.base_pay.model;

/** Whether the payer may switch to another account, and why not. */
public class SwitchAccountPermit {
    public boolean switchable;
    public String disableReason;
    public boolean smsUseable;
    public String nonce;

    public static SwitchAccountPermit newInstance(boolean switchable, String disableReason) {
        SwitchAccountPermit permit = new SwitchAccountPermit();
        permit.switchable = switchable;
        permit.disableReason = disableReason;
        return permit;
    }
}
