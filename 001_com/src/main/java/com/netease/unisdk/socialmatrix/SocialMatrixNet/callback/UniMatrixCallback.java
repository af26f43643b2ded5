/* The IM SDK's own type, which the app's copy of the SDK (this package) lacks; written from its callers. */
package com.netease.unisdk.socialmatrix.SocialMatrixNet.callback;

/** A server method's or push's answer: error code, error text and the JSON result. */
public interface UniMatrixCallback {
    void invoke(int errorCode, String errorMsg, String jsonResult);
}
