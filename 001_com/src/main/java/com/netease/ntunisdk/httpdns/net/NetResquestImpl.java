package com.netease.ntunisdk.httpdns.net;

/**
 * A request that {@link NetProxy} hands its response to.
 */
public interface NetResquestImpl {
    void handle(NetResponse response);
}
