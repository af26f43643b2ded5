/*
 * Builds a JSON body from the subclass's base params, the scene, and any non-empty identifiers and
 * error fields, then sends it. The response is dropped, whether it is a success or a failure.
 */
package com.netease.epay.sdk.base_pay.biz;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * Reports an event of the pay flow to the pay server ("track_event.htm") without loading or failure
 * shown: the scene it happened in and, where there is one, its error.
 */
public class TrackEventBiz {
    /**
     * Subclasses may set these before execute so the error is reported with the event.
     */
    protected String errorCode;
    protected String errorMsg;
    private String bankId;
    private String quickPayId;
    private String verifyType;

    /**
     * Stores the identifiers on the instance, so later two-argument execute calls on the same
     * object send them too.
     */
    public void execute(FragmentActivity actv, String scene, String bankId, String quickPayId, String verifyType) {
        this.bankId = bankId;
        this.quickPayId = quickPayId;
        this.verifyType = verifyType;
        execute(actv, scene);
    }

    public void execute(FragmentActivity actv, String ctrlKey) {
        JSONObject params = prepareParams();
        LogicUtil.jsonPut(params, "scene", ctrlKey);
        putIfPresent(params, "bankId", bankId);
        putIfPresent(params, "quickPayId", quickPayId);
        putIfPresent(params, "verifyType", verifyType);
        // A null or empty value adds no key, so the server never receives empty fields.
        putIfPresent(params, "errorCode", errorCode);
        putIfPresent(params, "errorMsg", errorMsg);
        // Both callbacks are empty, so tracking never affects the pay flow, whatever the outcome.
        HttpClient.startRequest("track_event.htm", params, false, actv, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object response) {
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
            }
        }, false);
    }

    /**
     * Hook for subclasses to start from a different base body; the scene and other fields are
     * added on top.
     */
    protected JSONObject prepareParams() {
        return new JsonBuilder().build();
    }

    /** Adds the balance part of a balance-combined pay to what its verification collects. */
    public static void addCbgCollectPayData(JSONObject collectInfo, String balanceDeductAmount, JSONObject riskParams) {
        putIfPresent(collectInfo, "balanceDeductAmount", balanceDeductAmount);
    }

    private static void putIfPresent(JSONObject json, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            LogicUtil.jsonPut(json, key, value);
        }
    }
}
