/*
 * Order-creation response holding the order id and the redirect payment URL read from JSON.
 */
package com.netease.epay.sdk.base_pay.model;

import json.JsonKey;

public class BaseCreateOrderResp {

    @JsonKey("orderId")
    public String orderId;

    @JsonKey("redirectPayUrl")
    public String redirectPayUrl;

}
