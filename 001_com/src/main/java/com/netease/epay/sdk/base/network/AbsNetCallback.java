package com.netease.epay.sdk.base.network;

/** A request's callback that keeps the id the client gave the request. */
public abstract class AbsNetCallback<T> implements INetCallback<T> {
    public String clientRequestId;
}
