package com.netease.gl.authsdk.exception;

/** An authorisation that cannot start; the code is one of Const.ResultCode. */
public class AuthException extends Exception {
    private final int errorCode;

    public AuthException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
