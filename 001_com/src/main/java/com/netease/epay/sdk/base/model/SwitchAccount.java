package com.netease.epay.sdk.base.model;

/** A pay account the user can switch to: its id, the names shown for it, and if it can be used. */
public class SwitchAccount {
    public String accountId;
    public String showAccountName;
    public String displayAccountId;
    public boolean useable = true;
}
