/*
 * Answers a JS bridge request to verify the user's identity. handleRequest validates the parsed
 * message, stores the JS callback, and picks one InnerRouterHelper route by verifyMode, passing
 * each route the shared controllerCallback. That callback turns the ControllerResult into a
 * VerifyResultRep and replies through the stored callback: code 0 on success and 7 on failure.
 * Unknown modes are answered with 7 at once.
 */
package com.netease.epay.sdk.hybrid.handler;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.core.InnerRouterHelper;
import com.netease.epay.sdk.hybrid.msg.VerifyIdentityMsg;
import com.netease.epay.sdk.hybrid.rep.VerifyResultRep;

import org.json.JSONObject;

public class VerifyIdentityHandler extends FinanceHandler<VerifyIdentityMsg> {

    private static final String VERIFY_TOUCHID = "touchID";
    private static final String VERIFY_SHORTPWD = "shortPwd";
    private static final String VERIFY_LONGPWD = "longPwd";
    private static final String VERIFY_FACE = "humanFace";
    private static final String VERIFY_SMS = "SMS";
    private static final String VERIFY_VOICE = "Voice";
    private static final String VERIFY_QP_VVC = "QUICK_PAY_VVC";
    private static final String VERIFY_QP_RISK_SMS = "QUICK_PAY_RISK_SMS";
    private static final String FACE_WITH_VERIFY = "withVerify";
    private static final String FACE_WITHOUT_VERIFY = "withoutVerify";

    /**
     * Holds the callback of the latest valid request, and controllerCallback replies through it.
     */
    private JsCallback jsCallback;

    private ControllerCallback controllerCallback = new ControllerCallback() {
        @Override
        public void dealResult(ControllerResult controllerResult) {
            // On success, verifyId is copied from otherParams; if otherParams is null, verifyId
            // stays unset.
            if (controllerResult.isSuccess) {
                VerifyResultRep verifyResultRep = new VerifyResultRep(controllerResult.code, controllerResult.msg, true);
                if (controllerResult.otherParams != null) {
                    verifyResultRep.verifyId = controllerResult.otherParams.optString("verifyId");
                }
                jsCallback.confirm(createRep(0, verifyResultRep.toJsonObject()));
            } else {
                // A failure keeps the controller's code and message, marks the result unsuccessful
                // and replies with code 7.
                VerifyResultRep verifyResultRep = new VerifyResultRep(controllerResult.code, controllerResult.msg, false);
                jsCallback.confirm(createRep(7, verifyResultRep.toJsonObject()));
            }
        }
    };


    @Override
    protected VerifyIdentityMsg buildMsgFromJson(JSONObject jsonObject) {
        return new VerifyIdentityMsg(jsonObject);
    }

    @Override
    protected void handleRequest(WebView webView, Context context, VerifyIdentityMsg msg, JsCallback callback) {
        // Any invalid input uploads a sentry tag and replies with a parameter error, and no route
        // starts; jsCallback is left as it was.
        if (msg == null || !msg.isParamValid() || webView.getContext() == null) {
            ExceptionUtil.uploadSentry("EP1817_P");
            replyParamErr(callback, "param_invalidate", null);
            return;
        }

        // Stored before routing so controllerCallback can reply once the verification finishes.
        jsCallback = callback;

        // An empty or missing faceVerifyType falls back to withVerify.
        String faceType = FACE_WITH_VERIFY;
        if (!TextUtils.isEmpty(msg.faceVerifyType)) {
            faceType = msg.faceVerifyType;
        }

        String verifyMode = msg.verifyMode;

        switch (verifyMode) {
            case VERIFY_TOUCHID:
                InnerRouterHelper.routeToVerifyFinger(context, msg.uuid, null, controllerCallback);
                break;
            case VERIFY_SHORTPWD:
                InnerRouterHelper.routeToVerifyPwd(context, msg.uuid, null, null, controllerCallback);
                break;
            case VERIFY_LONGPWD:
                InnerRouterHelper.routeToVerifyLongPwd(context, msg.uuid, null, null, controllerCallback);
                break;
            case VERIFY_FACE:
                // A faceType that is neither withVerify nor withoutVerify starts no route and
                // sends no reply.
                if (TextUtils.equals(faceType, FACE_WITH_VERIFY)) {//带预认证的人脸
                    InnerRouterHelper.routeToVerifyFace(context, msg.uuid, null, controllerCallback);
                } else if (TextUtils.equals(faceType, FACE_WITHOUT_VERIFY)) {//不带预认证的人脸
                    InnerRouterHelper.routeToVerifyFaceForModifySecretSecurityPhoneNumber(context, msg.uuid, controllerCallback);
                }
                break;
            case VERIFY_SMS:
                // The four SMS-family modes share one route and differ in the fifth argument,
                // false for SMS and QUICK_PAY_RISK_SMS and true for Voice and QUICK_PAY_VVC. Only
                // the two quick-pay modes pass a target id and masked mobile.
                InnerRouterHelper.routeToVerifySms(context, null, msg.uuid, null, false, null, controllerCallback);
                break;
            case VERIFY_VOICE:
                InnerRouterHelper.routeToVerifySms(context, null, msg.uuid, "", true, null, controllerCallback);
                break;
            case VERIFY_QP_VVC:
                InnerRouterHelper.routeToVerifySms(context, msg.targetQuickPayId, msg.uuid, "", true, msg.targetMaskMobile, controllerCallback);
                break;
            case VERIFY_QP_RISK_SMS:
                InnerRouterHelper.routeToVerifySms(context, msg.targetQuickPayId, msg.uuid, "", false, msg.targetMaskMobile, controllerCallback);
                break;
            default:
                // An unsupported mode uploads a sentry tag and replies at once with code 7 and a
                // description; controllerCallback never fires for it.
                ExceptionUtil.uploadSentry("EP1818_P");
                FinanceRep rep = createRep(7, null);
                rep.retDesc = "暂不支持该方式验证";
                callback.confirm(rep);
        }
    }
}
