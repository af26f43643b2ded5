package com.netease.loginapi.expose.vo;

/** Options of a login call: which kind of account signs in. */
public class LoginOptions {
    public enum AccountType {
        UNKNOWN,
        MOBILE,
        EMAIL
    }

    public AccountType accuntType = AccountType.UNKNOWN;

    public LoginOptions() {
    }

    public LoginOptions(AccountType accountType) {
        this.accuntType = accountType;
    }
}
