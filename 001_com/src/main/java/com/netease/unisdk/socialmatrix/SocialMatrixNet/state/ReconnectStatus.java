/* The IM SDK's own type, which the app's copy of the SDK (this package) lacks; written from its callers. */
package com.netease.unisdk.socialmatrix.SocialMatrixNet.state;

/** The connection's reconnect state; the native layer reports it by position. */
public enum ReconnectStatus {
    Reconnecting,
    ReconnectSuccess,
    ReconnectFailed;

    public final int value = ordinal();
}
