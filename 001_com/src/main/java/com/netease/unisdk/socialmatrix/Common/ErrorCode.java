/* The IM SDK's own type, which the app's copy of the SDK (this package) lacks; written from its callers. */
package com.netease.unisdk.socialmatrix.Common;

/** The SDK's error codes; 0 is success. */
public enum ErrorCode {
    ElmeRelErrOK(0),
    ElmeRelErrParams(-1),
    ElmeRelErrOverLoad(-2);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
