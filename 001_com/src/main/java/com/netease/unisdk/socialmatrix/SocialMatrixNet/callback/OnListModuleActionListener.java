/* The IM SDK's own type, which the app's copy of the SDK (this package) lacks; written from its callers. */
package com.netease.unisdk.socialmatrix.SocialMatrixNet.callback;

/** Told once the SDK is set up, so each module can register its pushes. */
public interface OnListModuleActionListener {
    void invoke();
}
