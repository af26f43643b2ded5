/*
 * Routes the SDK's own finger, password, face and SMS checks to their controllers. Each method
 * builds JSON data keyed by the business uuid and passes the caller's ControllerCallback straight
 * to ControllerRouter.route. The result therefore returns to that callback, not to the app's
 * EpayCallBack. Unlike Epay.start, nothing here checks arguments, calls ensureInit or registers a
 * callback with ExitUtil.
 */
package com.netease.epay.sdk.core;

import android.content.Context;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONObject;

/** Starts the SDK's verification businesses from inside the SDK (its web pages); each ends on the callback. */
public class InnerRouterHelper {
    private InnerRouterHelper() {
    }

    public static void routeToVerifyFinger(Context context, String uuid, String title, ControllerCallback callback) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "uuid", uuid);
        LogicUtil.jsonPut(json, "title", title);
        ControllerRouter.route("finger", context, json, callback);
    }

    public static void routeToVerifyPwd(Context context, String uuid, String title, String tips, ControllerCallback callback) {
        // Short and long password checks share the "verifyPwd" controller and differ only in
        // isLongPwd, built by pwdJson.
        ControllerRouter.route("verifyPwd", context, pwdJson(uuid, title, tips, false), callback);
    }

    public static void routeToVerifyLongPwd(Context context, String uuid, String title, String tips, ControllerCallback callback) {
        ControllerRouter.route("verifyPwd", context, pwdJson(uuid, title, tips, true), callback);
    }

    public static void routeToVerifyFace(Context context, String uuid, String params, ControllerCallback callback) {
        // Uses scene "verify" with the caller's params. The uuid ties the check to the running
        // business.
        JSONObject json = ControllerJsonBuilder.getFaceJson("verify", params);
        LogicUtil.jsonPut(json, "uuid", uuid);
        ControllerRouter.route("face", context, json, callback);
    }

    public static void routeToVerifyFaceForModifySecretSecurityPhoneNumber(Context context, String uuid, ControllerCallback callback) {
        // Uses the same face controller with scene "modifySecretSecurityPhoneNumber" and no scene
        // parameters.
        JSONObject json = ControllerJsonBuilder.getFaceJson("modifySecretSecurityPhoneNumber", null);
        LogicUtil.jsonPut(json, "uuid", uuid);
        ControllerRouter.route("face", context, json, callback);
    }

    /** The SMS (or voice) code check of the business, sent to the mobile of the quick-pay card when one is named. */
    public static void routeToVerifySms(Context context, String quickPayId, String uuid, String tips, boolean isVoice,
                                        String mobile, ControllerCallback callback) {
        // isResend is false because this is the first send. The mobile is sent twice, as
        // "mobilePhone" from getSMSJson and as "mobile".
        JSONObject json = ControllerJsonBuilder.getSMSJson(uuid, mobile, false);
        LogicUtil.jsonPut(json, "mobile", mobile);
        LogicUtil.jsonPut(json, "quickPayId", quickPayId);
        LogicUtil.jsonPut(json, "tips", tips);
        // isVoice asks the SMS controller for a voice code instead of a text one.
        LogicUtil.jsonPut(json, "isVoice", isVoice);
        ControllerRouter.route("verifySms", context, json, callback);
    }

    private static JSONObject pwdJson(String uuid, String title, String tips, boolean isLongPwd) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "uuid", uuid);
        LogicUtil.jsonPut(json, "title", title);
        LogicUtil.jsonPut(json, "tips", tips);
        LogicUtil.jsonPut(json, "isLongPwd", isLongPwd);
        return json;
    }
}
