package com.netease.cc.js;

/** Set by the host: opens an app link that needs the user's authorisation. */
public interface AuthProxy {
    boolean openAppWithAuth(String url);
}
