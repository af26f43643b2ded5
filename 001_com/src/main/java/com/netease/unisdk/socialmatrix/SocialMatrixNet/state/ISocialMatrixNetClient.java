/* The IM SDK's own type, which the app's copy of the SDK (this package) lacks; written from its callers. */
package com.netease.unisdk.socialmatrix.SocialMatrixNet.state;

import java.util.HashMap;

/** Told of the connection's state: reconnects, server errors, and pushes no module took. */
public interface ISocialMatrixNetClient {
    void OnReconnect(ReconnectStatus status);

    void OnServerError(int errorCode, String errorMsg);

    void OnUnhandleServerPush(int cmd, int dataCmd, int errorCode, String errorMsg, HashMap<String, Object> data);
}
