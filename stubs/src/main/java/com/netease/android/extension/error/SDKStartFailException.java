package com.netease.android.extension.error;

/** Stand-in for the maker's Android extension library: a module could not start. */
public class SDKStartFailException extends RuntimeException {
    public SDKStartFailException(String message, Throwable cause) {
        super(message, cause);
    }
}
