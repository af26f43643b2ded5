package com.netease.gl.authsdk.auth;

/** Told, through onError, the error of the last target tried once every target failed. */
public interface AuthDefaultCallback extends AuthCallback {
}
