package com.netease.cbg.urssdk.model;

/** A signed-in URS account's credentials as the pay SDK takes them (id, token, key). */
public class LoginInfo {
    public final String loginId;
    public final String loginToken;
    public final String loginKey;

    public LoginInfo(String loginId, String loginToken, String loginKey) {
        this.loginId = loginId;
        this.loginToken = loginToken;
        this.loginKey = loginKey;
    }
}
