/*
 * Fetches the user's available pay methods from "get_pay_method.htm" and hands the parsed
 * HomeData, plus the JSON string, to the caller's Callback. execute first builds the request with
 * prepareParams. That adds login credentials from the bus chosen by getCtrlKey, fingerprint
 * support, the H5 flag, the business type and the preAuth pay type. When a certificate provider is
 * set, execute asks the "rsa" controller first and only then sends the request. The response
 * callback records the arrival time and passes the body through processBodyJson, so subclasses can
 * reshape the JSON the caller gets.
 */
package com.netease.epay.sdk.base_pay.biz;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * 易付服务器请求支付方式biz，可重写prepareParams(),processBodyJson()来拓展、定制
 */
public abstract class BaseEpayMethodBiz {
    public interface Callback {
        void onSuccess(HomeData data, String payMethodJson);

        void onFail(String retcode, String retdesc);
    }

    /**
     * The JSON handed to onSuccess is written in onBodyJson and read in success. It is shared by
     * every execute call on this instance, so overlapping calls overwrite each other's value.
     */
    protected String payMethodJson;

    public void execute(FragmentActivity actv, Callback callback) {
        NetCallback netCallback = new NetCallback<HomeData>() {
            @Override
            public void onResponseArrived() {
                // Uses elapsedRealtime, a monotonic clock that wall-clock changes do not affect,
                // so later code can measure time since the pay methods arrived.
                BaseData.localTimestampWhenGetPayMethods = SystemClock.elapsedRealtime();
                super.onResponseArrived();
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse bodyResponse) {
                // Only failures the NetCallback base leaves unhandled reach the caller, with the
                // server's retcode and retdesc; with a null callback they are dropped.
                if (callback != null)
                    callback.onFail(bodyResponse.retcode, bodyResponse.retdesc);
            }

            @Override
            public HomeData onBodyJson(String bodyJson) {
                try {
                    payMethodJson = processBodyJson(bodyJson);
                } catch (Exception e) {
                    // If a subclass's processBodyJson throws, the error is reported under
                    // "EP1801_P" and the raw body is used instead, so the flow still succeeds.
                    ExceptionUtil.handleException(e, "EP1801_P");

                    payMethodJson = bodyJson;
                }
                // HomeData is always parsed from the original body. Processing changes only the
                // string passed to onSuccess.
                return super.onBodyJson(bodyJson);
            }

            @Override
            public void success(FragmentActivity activity, HomeData data) {
                if (callback != null) {
                    callback.onSuccess(data, payMethodJson);
                }
            }
        };

        // Params are built before the branch so both paths send the same object; the rsa callback
        // adds fields to it in place.
        final JSONObject params = prepareParams(actv);
        if (!TextUtils.isEmpty(BaseData.certificateProvider)) {
            ControllerRouter.route("rsa", actv, ControllerJsonBuilder.getRsaJson(2, null, null, null), new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult result) {
                    // If the rsa step fails or returns no extra params, the request still goes
                    // out, just without the certificate fields; "rsa_has_ca" defaults to false.
                    if (result.isSuccess && result.otherParams != null) {
                        LogicUtil.jsonPut(params, "hasCertificate", result.otherParams.optBoolean("rsa_has_ca", false));
                        LogicUtil.jsonPut(params, "serverCertificateProvider", BaseData.certificateProvider);
                    }
                    HttpClient.startRequest("get_pay_method.htm", params, true, actv, netCallback);
                }
            });
        } else {
            HttpClient.startRequest("get_pay_method.htm", params, true, actv, netCallback);
        }
    }

    /**
     * Selects the bus whose user credentials are sent; it must resolve to a bus, because
     * prepareParams dereferences the result directly.
     */
    protected abstract String getCtrlKey();

    /**
     * Returning null leaves "businessType" out of the request.
     */
    protected abstract String getBusinessType();

    protected JSONObject prepareParams(FragmentActivity activity) {
        JSONObject params = new JsonBuilder().build();
        JSONObject loginParamDto = new JSONObject();
        UserCredentialsInternal userCredentials = ControllerRouter.getBusByCtrlKey(getCtrlKey()).userCredentials;
        // With no credentials, or a login type other than the three handled, loginParamDto is
        // still sent, but empty.
        if (userCredentials != null) {
            if (userCredentials.getLoginType() == UserCredentialsInternal.LoginType.COOKIE) {
                LogicUtil.jsonPut(loginParamDto, "cookieType", userCredentials.cookieType);
                LogicUtil.jsonPut(loginParamDto, "cookieVal", userCredentials.cookie);
                LogicUtil.jsonPut(loginParamDto, "type", "COOKIE");
            } else if (userCredentials.getLoginType() == UserCredentialsInternal.LoginType.TOKEN) {
                LogicUtil.jsonPut(loginParamDto, "loginId", userCredentials.loginId);
                LogicUtil.jsonPut(loginParamDto, "loginToken", userCredentials.loginToken);
                LogicUtil.jsonPut(loginParamDto, "loginTokenKey", userCredentials.loginKey);
                LogicUtil.jsonPut(loginParamDto, "type", "TOKEN");
            } else if (userCredentials.getLoginType() == UserCredentialsInternal.LoginType.ACCOUNT) {
                LogicUtil.jsonPut(loginParamDto, "outerAccountId", userCredentials.outerAccountId);
                LogicUtil.jsonPut(loginParamDto, "type", "OUTER");
            }
        }
        LogicUtil.jsonPut(params, "loginParamDto", loginParamDto);
        LogicUtil.jsonPut(params, "localFingerPrintUsable", LogicUtil.isSupportFingerPrint(activity));
        LogicUtil.jsonPut(params, "invokeByH5", BaseData.invokeByH5);
        String businessType = getBusinessType();
        if (businessType != null) {
            LogicUtil.jsonPut(params, "businessType", businessType);
        }
        // The pay type is sent only when it is "preAuth"; any other value is omitted.
        if ("preAuth".equals(BaseData.payType)) {
            LogicUtil.jsonPut(params, "payType", BaseData.payType);
        }
        return params;
    }

    /**
     * The default hook returns the body unchanged; overrides may reshape it or throw to fall back
     * to the raw body.
     */
    protected String processBodyJson(String bodyJson) throws Exception {
        return bodyJson;
    }
}
