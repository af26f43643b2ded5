package com.netease.loginapi.expose;

/** A login SDK setting that makes the SDK impossible to create. */
public class SDKInitException extends RuntimeException {
    public SDKInitException(String message) {
        super(message);
    }
}
