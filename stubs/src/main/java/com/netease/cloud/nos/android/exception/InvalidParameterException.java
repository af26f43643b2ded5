// Stand-in for the NOS upload SDK's exception (the SDK is not served): what an upload call throws
// when its file or upload params are missing.
package com.netease.cloud.nos.android.exception;

public class InvalidParameterException extends Exception {
    public InvalidParameterException(String message) {
        super(message);
    }
}
