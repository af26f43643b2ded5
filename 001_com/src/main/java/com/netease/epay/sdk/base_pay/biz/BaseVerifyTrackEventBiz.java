/*
 * Sends a tracking event recording that the base verify step failed; the error code and message
 * are kept in fields inherited from TrackEventBiz.
 */
package com.netease.epay.sdk.base_pay.biz;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class BaseVerifyTrackEventBiz extends TrackEventBiz {
    @Override
    public void execute(FragmentActivity actv, String ctrlKey) {
        super.execute(actv, ctrlKey);
    }

    public BaseVerifyTrackEventBiz(String errorCodeArg, String errorMessageArg) {
        errorCode = errorCodeArg;
        errorMsg = errorMessageArg;
    }

    @Override
    protected JSONObject prepareParams() {
        JSONObject params = new JsonBuilder().build();
        LogicUtil.jsonPut(params, "event", "BASE_VERIFY");
        // The result is always "FAILED"; this method does not add the error code or message to the
        // params.
        LogicUtil.jsonPut(params, "evenResult", "FAILED");

        return params;
    }
}
