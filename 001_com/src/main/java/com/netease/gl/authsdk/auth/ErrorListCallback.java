package com.netease.gl.authsdk.auth;

import java.util.List;

/** Told every target's error as one list, each with its target intent where there is one. */
public interface ErrorListCallback extends AuthCallback {
    void a(List<AuthError> errors);
}
