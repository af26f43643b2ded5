package com.netease.epay.sdk.base.network;

/** A pay server request that got no answer or an HTTP error. */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
