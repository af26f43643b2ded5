/*
 * Risk-verification data that gets nested into a caller's JSON object, plus the list of verify
 * policies. jsonPutObj copies the eight collected fields into a new object. It rewrites the
 * payment method when PayData reports a partial combined payment, then attaches the result under
 * "riskVerifyDataCollectInfo".
 */
package com.netease.epay.sdk.base_pay.model;

import com.netease.epay.sdk.base.model.BaseVerifyPolicy;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.PayData;

import java.util.ArrayList;

import org.json.JSONObject;

public class VerifyPolicys {

    public RiskVerifyDataCollectInfo riskVerifyDataCollectInfo;

    public ArrayList<BaseVerifyPolicy> baseVerifyPolicy;

    public static class RiskVerifyDataCollectInfo {
        public String verifyStrategy;

        public String verifyType;

        public String needVerifyNumber;

        public String nowVerifyNumber;

        public String systemReturnVerifyName;

        public String payMethod;

        public String payOpenVerify;

        public String bankId;

        public void jsonPutObj(JSONObject json) {
            // A null target is left alone and nothing is built.
            if (json == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            LogicUtil.jsonPut(jsonObject, "verifyStrategy", verifyStrategy);
            LogicUtil.jsonPut(jsonObject, "verifyType", verifyType);
            LogicUtil.jsonPut(jsonObject, "needVerifyNumber", needVerifyNumber);
            LogicUtil.jsonPut(jsonObject, "nowVerifyNumber", nowVerifyNumber);
            LogicUtil.jsonPut(jsonObject, "systemReturnVerifyName", systemReturnVerifyName);
            LogicUtil.jsonPut(jsonObject, "payMethod", payMethod);
            LogicUtil.jsonPut(jsonObject, "payOpenVerify", payOpenVerify);
            LogicUtil.jsonPut(jsonObject, "bankId", bankId);
            // For a combined payment, payMethod is put again as "balanceCombinePay" after the
            // plain copy. combinePayMethod then records the second method: "bindQuick" when the
            // current chooser is a Card, otherwise the field's own payMethod. For example, a
            // payMethod of "x" with a non-card chooser yields payMethod "balanceCombinePay" and
            // combinePayMethod "x".
            if (PayData.selectPartialCombinePay()) {
                LogicUtil.jsonPut(jsonObject, "payMethod", "balanceCombinePay");
                if (PayData.nowPayChooser instanceof Card) {
                    LogicUtil.jsonPut(jsonObject, "combinePayMethod", "bindQuick");
                } else {
                    LogicUtil.jsonPut(jsonObject, "combinePayMethod", payMethod);
                }
            }
            LogicUtil.jsonPut(json, "riskVerifyDataCollectInfo", jsonObject);
        }

    }


}
