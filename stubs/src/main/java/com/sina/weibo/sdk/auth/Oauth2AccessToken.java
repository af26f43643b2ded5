package com.sina.weibo.sdk.auth;

/** Stand-in for the Weibo SDK (io.github.sinaweibosdk:core, not on Maven Central): an access token and its expiry time. */
public class Oauth2AccessToken {
    private final String accessToken;
    private final long expiresTime;

    public Oauth2AccessToken(String accessToken, long expiresTime) {
        this.accessToken = accessToken;
        this.expiresTime = expiresTime;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && System.currentTimeMillis() < expiresTime;
    }
}
