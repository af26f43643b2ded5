/*
 * Holds a signed-in account as a fixed SSN, token and account type, plus a public mobile field
 * that callers can still change after construction.
 */
package com.netease.loginapi.expose.vo;

import com.netease.urs.model.URSPhoneAccount;

/** A signed-in account as login calls hand it on: SSN, token, type and, for mobiles, the mobile. */
public class URSAccount {
    public String mobile;
    private final String ssn;
    private final String token;
    private final LoginOptions.AccountType accountType;

    public URSAccount(String ssn, String token, LoginOptions.AccountType accountType, String mobile) {
        this.ssn = ssn;
        this.token = token;
        this.accountType = accountType;
        this.mobile = mobile;
    }

    /**
     * A URS phone account always becomes a MOBILE account, with its username used as the SSN.
     */
    public URSAccount(URSPhoneAccount account) {
        this(account.getUsername(), account.getToken(), LoginOptions.AccountType.MOBILE, account.getMobile());
    }

    public String getSSN() {
        return ssn;
    }

    public String getToken() {
        return token;
    }

    public LoginOptions.AccountType getAccountType() {
        return accountType;
    }
}
