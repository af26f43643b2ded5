package com.netease.epay.sdk.controller;

import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.core.PayConfig;

import org.json.JSONObject;

/** The data each controller starts with. */
public class ControllerJsonBuilder {
    private ControllerJsonBuilder() {
    }

    /** SMS verification of the business with this id; the mobile may be given. */
    public static JSONObject getSMSJson(String uuid, String mobile, boolean isResend) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "uuid", uuid);
        LogicUtil.jsonPut(json, "mobilePhone", mobile);
        LogicUtil.jsonPut(json, "isResend", isResend);
        return json;
    }

    /** Face verification for a scene, with the scene's parameters. */
    public static JSONObject getFaceJson(String scene, String params) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "faceScene", scene);
        LogicUtil.jsonPut(json, "faceParams", params);
        return json;
    }

    /** Signing the SDK in before a business, with or without a loading page. */
    public static JSONObject getRegisterJson(boolean showLoading, boolean isForce) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "showLoading", showLoading);
        LogicUtil.jsonPut(json, "isForce", isForce);
        return json;
    }

    /** The pay controller's data: the order and how to pay it. */
    public static JSONObject getPayJson(PayConfig config) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "orderId", config.getClientOrderId());
        LogicUtil.jsonPut(json, "quickPayId", config.getQuickPayID());
        LogicUtil.jsonPut(json, "isShowPaymentDetail", config.isShowPaymentDetail());
        LogicUtil.jsonPut(json, "isFakeUnion", config.isFakeUnion());
        LogicUtil.jsonPut(json, "isCreditPay", config.isCreditPay());
        LogicUtil.jsonPut(json, "supportSwitchAccount", config.isSupportSwitchAccount());
        LogicUtil.jsonPut(json, "attach", config.getAttach());
        LogicUtil.jsonPut(json, "isSupportPasswdFreePay", config.getIsSupportPasswdFreePay());
        LogicUtil.jsonPut(json, "autoPopCheckoutPage", config.shouldAutoPopCheckoutPage());
        LogicUtil.jsonPut(json, "switchMethodPay", config.isSwitchMethodPay());
        LogicUtil.jsonPut(json, "bindAccount", config.isBindAccount());
        LogicUtil.jsonPut(json, "scanPay", config.isScanPay());
        LogicUtil.jsonPut(json, "apiScene", config.getApiScene());
        return json;
    }

    /** The pay controller's data for the order alone. */
    public static JSONObject getPayJson(String orderId) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "orderId", orderId);
        return json;
    }

    /** The certificate (rsa) business: its type and the certificate to check or install. */
    public static JSONObject getRsaJson(int type, String certSn, String cert, String uuid) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "type", type);
        LogicUtil.jsonPut(json, "certSn", certSn);
        LogicUtil.jsonPut(json, "cert", cert);
        LogicUtil.jsonPut(json, "uuid", uuid);
        return json;
    }

    /** The online bank pay: the bank's web pay page, or the bank to look it up by. */
    public static JSONObject getH5OnLineBankJson(String h5BankUrl, String bankId) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "h5BankUrl", h5BankUrl);
        LogicUtil.jsonPut(json, "bankId", bankId);
        return json;
    }

    /** The risk check's data: the request's params, the answer that asks for it and the business's bus. */
    public static JSONObject getRiskJson(JSONObject riskRequiredParams, NewBaseResponse response, CustomerDataBus bus) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPutAll(json, riskRequiredParams);
        LogicUtil.jsonPut(json, "response", response);
        LogicUtil.jsonPut(json, "customDataBus", bus);
        return json;
    }

    /** The pay controller's data from a cashier: the card, the cashier's home answer, the attach, add-card pay. */
    public static JSONObject getPayMethodJson(String quickPayId, String payMethodJson, String attach, boolean forceToAddCardPay) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "quickPayId", quickPayId);
        LogicUtil.jsonPut(json, "payMethodJson", payMethodJson);
        LogicUtil.jsonPut(json, "attach", attach);
        LogicUtil.jsonPut(json, "forceToAddCardPay", forceToAddCardPay);
        return json;
    }

    /** The other-channel pay ("wx", "union") with the channel's token. */
    public static JSONObject getOtherPayJson(String type, String payToken) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "type", type);
        LogicUtil.jsonPut(json, "payToken", payToken);
        return json;
    }
}
