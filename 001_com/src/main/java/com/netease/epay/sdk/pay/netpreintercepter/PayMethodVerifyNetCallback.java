/*
 * Network callback for the pay-method verification request whose only active hook is
 * updateRiskParam; every other override does nothing or returns null or false. updateRiskParam
 * takes a wrapper object holding the intercepted response and request parameters. It marks the
 * response as coming from verification, with face-detect switching allowed, and fills the
 * intercepted parameters with the fields the risk verification step needs. It reads PayData's
 * combined-payment selection and biometrics display info as shared state.
 */
package com.netease.epay.sdk.pay.netpreintercepter;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.AbsNetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.PayData;

import org.json.JSONObject;

public class PayMethodVerifyNetCallback extends AbsNetCallback {

    @Override
    public Class targetResponseClass() {
        return null;
    }

    @Override
    public Object onBodyJson(String body) {
        return null;
    }

    @Override
    public void success(FragmentActivity activity, Object response) {
    }

    @Override
    public boolean onSuggestionError(FragmentActivity activity, String errCode, NewBaseResponse response, boolean isTickOut) {
        return false;
    }

    @Override
    public void onResponseArrived() {

    }

    @Override
    public void onRiskBlock(FragmentActivity activity, NewBaseResponse response) {

    }

    @Override
    public boolean parseFailureBySelf(NewBaseResponse newBaseRes) {
        return false;
    }

    @Override
    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {

    }

    @Override
    public JSONObject updateRiskParam(FragmentActivity activity, JSONObject params) {
        // A null wrapper yields a new empty object instead of null.
        if (params == null) {
            return new JSONObject();
        }
        // The "response" entry must be a NewBaseResponse or absent; both flags are set to true
        // here before being copied into the parameters below.
        NewBaseResponse localRes = (NewBaseResponse) params.opt("response");
        if (localRes != null) {
            localRes.allowSwitchVerifyItem2FaceDetect = true;
            localRes.riskFromVerify = true;
        }
        // An existing intercepted-parameters object is edited in place; when there is none, a
        // fresh object is filled instead.
        JSONObject riskParams = params.optJSONObject("interceptedParams");
        if (riskParams == null) {
            riskParams = new JSONObject();
        }

        LogicUtil.jsonPut(riskParams, "encryptType", "RSA2");
        // In partial combined payment, any payMethod already in the parameters is kept; otherwise
        // it is forced to newQuickPay.
        if (!PayData.selectPartialCombinePay()) {
            LogicUtil.jsonPut(riskParams, "payMethod", "newQuickPay");
        }
        LogicUtil.jsonPut(riskParams, "scene", "base_verify");
        // authCodeType mirrors verifyItem and becomes an empty string when verifyItem is absent.
        LogicUtil.jsonPut(riskParams, "authCodeType", riskParams.optString("verifyItem"));
        if (localRes != null) {
            // Because the flag was set just above, this writes true whenever a response exists.
            LogicUtil.jsonPut(riskParams, "allowSwitchVerifyItem2FaceDetect", localRes.allowSwitchVerifyItem2FaceDetect);
        }
        // Biometric switch state and type go into a nested operateBiometrics object, and only when
        // display info is present.
        if (PayData.biometricsDisplayInfo != null) {
            JSONObject biometricsParams = new JSONObject();
            LogicUtil.jsonPut(biometricsParams, "biometricsSwitch", PayData.biometricsDisplayInfo.defaultStatus);
            LogicUtil.jsonPut(biometricsParams, "biometricsType", PayData.biometricsDisplayInfo.biometricsType);
            LogicUtil.jsonPut(riskParams, "operateBiometrics", biometricsParams);
        }
        // The wrapper itself is returned, carrying any in-place changes to its intercepted
        // parameters.
        return params;
    }

    @Override
    public void onLaterDeal(FragmentActivity activity, NewBaseResponse response) {
    }

    @Override
    public void onUIChanged(FragmentActivity activity, NewBaseResponse response) {
    }

}
