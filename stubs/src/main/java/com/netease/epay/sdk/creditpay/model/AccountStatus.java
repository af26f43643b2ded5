package com.netease.epay.sdk.creditpay.model;

import org.json.JSONObject;

/** Stand-in for the credit-pay module's account status model (what its status query reports). */
public class AccountStatus {
    public static class AccountInfo {
        public JSONObject originalJsonObject;
        public String status;
        public String availableAmount;
    }
}
