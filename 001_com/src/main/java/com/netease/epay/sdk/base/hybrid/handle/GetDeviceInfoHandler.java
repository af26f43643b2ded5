/*
 * Answers a bridge request for device and SDK facts. It fills one JSON object with risk info, SDK
 * and system versions, app id and version code, phone model, WebView size and density, device id
 * and fingerprint, then confirms it to the page with code 0. The request carries no parameters, so
 * buildMsgFromJson returns null and handleRequest never reads msg.
 */
package com.netease.epay.sdk.base.hybrid.handle;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.LogicUtil;

import org.json.JSONObject;

public class GetDeviceInfoHandler extends FinanceHandler<BaseMsg> {
    /**
     * create object from param json
     */
    @Override
    protected BaseMsg buildMsgFromJson(JSONObject paramsObj) {
        // handleRequest ignores msg, so no message object is built.
        return null;
    }

    @Override
    protected void handleRequest(WebView webView, Context context, BaseMsg msg, JsCallback JsCallback) {
        FinanceRep rep = FinanceRep.createRep(0, command);
        JSONObject resultObj = new JSONObject();
        JSONObject antiInfo = BaseData.riskInfo;
        // A missing risk object is sent as an empty string, so the antiInfo key is always present.
        if (antiInfo != null) {
            LogicUtil.jsonPut(resultObj, "antiInfo", antiInfo.toString());
        } else {
            LogicUtil.jsonPut(resultObj, "antiInfo", "");
        }
        // Strips the platform prefix so only the number is sent, e.g. "7.13.4".
        LogicUtil.jsonPut(resultObj, "sdkVersion", "android7.13.4".replace("android", ""));
        LogicUtil.jsonPut(resultObj, "sysVersion", String.valueOf(Build.VERSION.SDK_INT));
        // Without a Context, appId and appVersion are left out entirely.
        if (context != null) {
            LogicUtil.jsonPut(resultObj, "appId", context.getPackageName());
            LogicUtil.jsonPut(resultObj, "appVersion", AppUtils.getAppVersionCode(context));
        }
        String model = BaseConstants.PHONE_MODEL_NAME;
        LogicUtil.jsonPut(resultObj, "model", model);
        // The same model name fills both model and modelDesc.
        LogicUtil.jsonPut(resultObj, "modelDesc", model);
        // Width and height are measured pixels sent as strings, as is the density scale; a view
        // not yet measured reports 0.
        if (webView != null) {
            LogicUtil.jsonPut(resultObj, "width", String.valueOf(webView.getMeasuredWidth()));
            LogicUtil.jsonPut(resultObj, "height", String.valueOf(webView.getMeasuredHeight()));
            LogicUtil.jsonPut(resultObj, "scale", String.valueOf(webView.getResources().getDisplayMetrics().density));
        }
        LogicUtil.jsonPut(resultObj, "deviceUUID", BaseData.deviceId);
        JSONObject newFp = BaseData.newFp;
        // newFingerprint appears only when a fingerprint object is held; unlike antiInfo, no empty
        // placeholder is sent.
        if (newFp != null) {
            LogicUtil.jsonPut(resultObj, "newFingerprint", newFp.toString());
        }
        rep.result = resultObj;
        JsCallback.confirm(rep);
    }
}
