/*
 * Extends the token request with WeChat payment details and uses "pay.wx" as the risk scene.
 */
package com.netease.epay.sdk.universalpay.biz;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.PayData;

import org.json.JSONObject;

public class WechatPayInfoBiz extends OtherPayInfoBiz {
    /**
     * Defaults to false; set it before execute, and it is sent only for partial combined payments.
     */
    private boolean needPaySign;

    @Override
    protected JSONObject prepareParams() {
        JSONObject jsonObject = super.prepareParams();
        // A partial combined payment writes the method and balance deduction amount through
        // PayData plus needPaySign; otherwise only payMethod is sent.
        if (PayData.selectPartialCombinePay()) {
            PayData.jsonPutPartialCombinePayMethod(jsonObject, "wxPay", BaseData.balanceDeductionAmount);
            LogicUtil.jsonPut(jsonObject, "needPaySign", needPaySign);
        } else {
            LogicUtil.jsonPut(jsonObject, "payMethod", "wxPay");
        }
        return jsonObject;
    }


    @Override
    protected String getH5cScene() {
        return "pay.wx";
    }


    public void setNeedPaySign(boolean needPaySign) {
        this.needPaySign = needPaySign;
    }
}
