/*
 * Holds a signed-in account's user name, alias, token and password flag as plain mutable fields;
 * the mail, OAuth, token-check and phone results all extend it.
 */
package com.netease.urs.model;

import com.netease.urs.annotation.SDKExport;

/** The signed-in account: user name, alias, token and whether it has a password. */
@SDKExport
public class LoginResult {
    private String username;
    private String aliasuser;
    private String token;
    private boolean hasPassword;

    /**
     * Leaves both strings and the token null and hasPassword false until the setters fill them.
     */
    public LoginResult() {
    }

    /**
     * URSPhoneAccount calls this with its ssn as username, its mobile as aliasuser and hasPassword
     * set to false.
     */
    public LoginResult(String username, String aliasuser, String token, boolean hasPassword) {
        this.username = username;
        this.aliasuser = aliasuser;
        this.token = token;
        this.hasPassword = hasPassword;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAliasuser() {
        return aliasuser;
    }

    public void setAliasuser(String aliasuser) {
        this.aliasuser = aliasuser;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean hasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }
}
