package com.netease.epaysdk.sac.model;

/** The answer to create_proxy_order: the order created for the switched account. */
public class CreateOrderResp {
    public String orderId;
}
