/*
 * Supplies the universal-pay settings for the shared pay-method request: the control key
 * "universalPay", no business type, and a body filter that strips the change-account fields and
 * drops an ebank or precard default before the JSON is passed on.
 */
package com.netease.epay.sdk.universalpay.biz;

import com.netease.epay.sdk.base_pay.biz.BaseEpayMethodBiz;

import org.json.JSONObject;

public class EpayMethodBiz extends BaseEpayMethodBiz {
    @Override
    protected String getBusinessType() {
        return null;
    }

    @Override
    protected String getCtrlKey() {
        return "universalPay";
    }

    @Override
    protected String processBodyJson(String raw) throws Exception {
        JSONObject json = new JSONObject(raw);
        json.remove("hasChangeAccountPower");
        json.remove("changeAccountDisableReason");

        // 网银/预付卡不作为默认支付方式
        String defaultMethod = json.optString("defaultPayMethod");
        // optString gives an empty string when the key is absent, so nothing is removed then;
        // {"defaultPayMethod":"ebank"} loses the key, while any other value keeps it.
        if ("ebank".equals(defaultMethod) || "precard".equals(defaultMethod)) {
            json.remove("defaultPayMethod");
        }

        return json.toString();
    }
}
