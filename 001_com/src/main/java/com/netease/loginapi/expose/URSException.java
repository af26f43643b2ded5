package com.netease.loginapi.expose;

import com.netease.loginapi.expose.vo.URSErrorInfo;

/** A login SDK error with the service's display info and its error response, where it gave them. */
public class URSException extends Exception {
    private final int code;
    private final URSErrorInfo ursErrorInfo;
    private final Object exposedErrorResponse;

    public URSException(int code, String message, URSErrorInfo ursErrorInfo, Object exposedErrorResponse) {
        super(message);
        this.code = code;
        this.ursErrorInfo = ursErrorInfo;
        this.exposedErrorResponse = exposedErrorResponse;
    }

    public int getCode() {
        return code;
    }

    public URSErrorInfo getUrsErrorInfo() {
        return ursErrorInfo;
    }

    public Object getExposedErrorResponse() {
        return exposedErrorResponse;
    }
}
