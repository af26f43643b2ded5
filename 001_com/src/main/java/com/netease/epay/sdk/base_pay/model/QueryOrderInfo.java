package com.netease.epay.sdk.base_pay.model;

/** The pay server's state of the order (query_order_info.htm). */
public class QueryOrderInfo {
    public String orderStatus;

    public boolean isPaySuccess() {
        return "SUCCESS".equals(orderStatus);
    }
}
