/*
 * Response model carrying one success flag mapped from JSON key checkSuccess.
 */
package com.netease.epay.sdk.cphone.model;

import json.JsonKey;

public class CheckDevicePhoneResp {

    /**
     * Starts false, so the check reads as failed unless parsing sets it.
     */
    @JsonKey("checkSuccess")
    public boolean checkSuccess = false;
}
