package com.netease.nepaggregate.sdk.open;

/**
 * Stand-in for the aggregate pay SDK's result callback (UnionPay / WeChat Pay through one SDK).
 */
public interface NEPAggregatePayCallback {
    void onResult(NEPAggregatePayResult result);
}
