/* The IM SDK's own type, which the app's copy of the SDK (this package) lacks; written from its callers. */
package com.netease.unisdk.socialmatrix.SocialMatrixNet.callback;

import com.netease.unisdk.socialmatrix.SocialMatrixNet.bean.ElmeRelNetCallbackItemBean;

/** A module's answer or push, parsed into the callback bean. */
public interface SocialMatrixNetCallback {
    void invoke(ElmeRelNetCallbackItemBean item);
}
