/*
 * Requests a return-payment token and hands it to a Callback. prepareParams builds the base
 * request from BaseData, and subclasses extend it with pay-method fields and return a risk scene
 * from getH5cScene. When the server answers with an h5cRisk object, updateRiskParam marks the
 * retry parameters to use that scene before the default risk handling. The callback fires only for
 * a non-null response that carries a non-empty token; otherwise nothing is called.
 */
package com.netease.epay.sdk.universalpay.biz;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.OtherPayInfo;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public abstract class OtherPayInfoBiz {
    //查询回跳token

    public interface Callback {
        void onSuccess(OtherPayInfo otherPayInfo);
    }

    public void execute(FragmentActivity activity, Callback callback) {
        // prepareParams is called here, so a subclass override takes effect when execute runs.
        HttpClient.startRequest("get_back_pay_token.htm", prepareParams(), false, activity, new NetCallback<OtherPayInfo>() {
            @Override
            public JSONObject updateRiskParam(FragmentActivity activity, JSONObject jsonObject) {
                // The "response" entry is cast to NewBaseResponse; the scene is added only if it
                // carries h5cRisk.
                NewBaseResponse response = (NewBaseResponse) jsonObject.opt("response");
                if (response != null && response.h5cRisk != null) {
                    LogicUtil.jsonPut(jsonObject, "useH5cScene", Boolean.TRUE);
                    LogicUtil.jsonPut(jsonObject, "h5cScene", getH5cScene());
                }
                return super.updateRiskParam(activity, jsonObject);
            }

            @Override
            public void success(FragmentActivity activity, OtherPayInfo response) {
                // A missing callback, null response or empty token ends the flow silently.
                if (callback != null && response != null && !TextUtils.isEmpty(response.token)) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    protected JSONObject prepareParams() {
        JSONObject jsonObject = new JsonBuilder().build();
        LogicUtil.jsonPut(jsonObject, "appName", BaseData.appType);
        // challengeType is always sent as "none" by the base request.
        LogicUtil.jsonPut(jsonObject, "challengeType", "none");
        LogicUtil.jsonPut(jsonObject, "showAccountName", BaseData.getBus().displayAccountId);
        LogicUtil.jsonPut(jsonObject, "invokeByH5", BaseData.invokeByH5);
        return jsonObject;
    }

    protected String getH5cScene() {
        // The base scene is empty; subclasses return their own.
        return "";
    }


}
