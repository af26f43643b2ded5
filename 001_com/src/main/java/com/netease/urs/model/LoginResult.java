package com.netease.urs.model;

import com.netease.urs.annotation.SDKExport;

/** The signed-in account: user name, alias, token and whether it has a password. */
@SDKExport
public class LoginResult {
    private final String username;
    private final String aliasuser;
    private final String token;
    private final boolean hasPassword;

    public LoginResult(String username, String aliasuser, String token, boolean hasPassword) {
        this.username = username;
        this.aliasuser = aliasuser;
        this.token = token;
        this.hasPassword = hasPassword;
    }

    public String getUsername() {
        return username;
    }

    public String getAliasuser() {
        return aliasuser;
    }

    public String getToken() {
        return token;
    }

    public boolean hasPassword() {
        return hasPassword;
    }
}
