/*
 * Builds the request body for the "get_pay_method_verify_items.htm" call and sends it.
 * prepareParams starts from a JsonBuilder object and picks the pay method fields in one of two
 * ways: it copies them from the caller's payParams when a partial combined payment is selected, or
 * writes fixed quick-pay values otherwise. It then adds a nested payMethodRelateInfo object and
 * the quickPayId. execute passes the result straight to HttpClient together with the caller's
 * activity and callback.
 */
package com.netease.epay.sdk.pay.biz;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class PayMethodVerifyBiz {

    protected JSONObject prepareParams(JSONObject payParams) {
        JSONObject params = new JsonBuilder().build();
        if (params != null) {
            // Combined-payment fields are copied only when both conditions hold; optString turns a
            // missing key into an empty string rather than null.
            if (PayData.selectPartialCombinePay() && payParams != null) {
                LogicUtil.jsonPut(params, "payMethod", payParams.optString("payMethod"));
                LogicUtil.jsonPut(params, "balanceAmount", payParams.optString("balanceAmount"));
                LogicUtil.jsonPut(params, "combinePayMethod", payParams.optString("combinePayMethod"));
            } else {
                LogicUtil.jsonPut(params, "payMethod", "newQuickPay");
                LogicUtil.jsonPut(params, "paymethod", "newQuickPay");
            }
            JSONObject payMethodRelateInfo = new JSONObject();
            if (payParams != null) {
                // gateSignPay is matched ignoring case, but it is always written back in this
                // exact spelling.
                if ("gateSignPay".equalsIgnoreCase(payParams.optString("payType"))) {
                    LogicUtil.jsonPut(payMethodRelateInfo, "payType", "gateSignPay");
                }
            }
            // 当绑卡或余额支付要求进行人脸识别后，需要让后端去切换验证项
            boolean needFacePromotion = false;
            if (PayData.newBindCardInfo != null) {
                needFacePromotion = PayData.newBindCardInfo.needFacePromotion();
            }
            // Balance info counts only in partial combined payment, and either source being true
            // sets the flag; when neither is true the key is left out instead of being sent as
            // false.
            if (PayData.selectPartialCombinePay() && PayData.balanceInfo != null) {
                needFacePromotion = needFacePromotion || PayData.balanceInfo.needFacePromotion();
            }
            if (needFacePromotion) {
                LogicUtil.jsonPut(payMethodRelateInfo, "needFacePromotion", Boolean.TRUE);
            }

            // payMethodRelateInfo is added even when it holds no keys.
            LogicUtil.jsonPut(params, "payMethodRelateInfo", payMethodRelateInfo);
        }
        if (payParams != null) {
            LogicUtil.jsonPut(params, "quickPayId", payParams.optString("quickPayId"));
        }
        return params;
    }

    public void execute(FragmentActivity activity, JSONObject payParams, NetCallback callback) {
        JSONObject prepareParams = prepareParams(payParams);
        HttpClient.startRequest("get_pay_method_verify_items.htm", prepareParams, false, activity, callback);
    }
}
