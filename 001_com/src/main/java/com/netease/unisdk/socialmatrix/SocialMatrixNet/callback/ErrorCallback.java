/* The IM SDK's own type, which the app's copy of the SDK (this package) lacks; written from its callers. */
package com.netease.unisdk.socialmatrix.SocialMatrixNet.callback;

/** The end of the SDK's setup: success (1) or not, and its error text. */
public interface ErrorCallback {
    void invoke(int success, String errorString);
}
