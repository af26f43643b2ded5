package com.sina.weibo.sdk.common;

/** Stand-in for the Weibo SDK (io.github.sinaweibosdk:core, not on Maven Central): an error code and message. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
