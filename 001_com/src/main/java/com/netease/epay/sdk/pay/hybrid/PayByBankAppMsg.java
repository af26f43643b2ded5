package com.netease.epay.sdk.pay.hybrid;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

/** The web page's request to pay in a bank's own app: the bank and its app's settings. */
public class PayByBankAppMsg extends BaseMsg {
    public String availableAppBankId;
    public String bankAppConfig;

    public PayByBankAppMsg(JSONObject paramsObj) {
        super(paramsObj);
        if (paramsObj != null) {
            availableAppBankId = paramsObj.optString("availableAppBankId");
            bankAppConfig = paramsObj.optString("bankAppConfig");
        }
    }
}
