/*
 * Keeps the app's initialisation in static state and starts every business through one path. The
 * init methods write the user credentials, order platform id and time stamp onto BaseData's bus,
 * and keep the platform sign and ids in static fields. Each business method builds its JSON data,
 * checks the arguments and calls start. start runs ensureInit, registers the app's callback with
 * ExitUtil under the business type, sets CoreData.biz and routes the data to the controller named
 * by its key. The init methods must run before a business, because checkClientArgus reads the
 * credentials they set.
 */
package com.netease.epay.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.core.SdkExitKeeper;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.model.EpayBiz;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NetParseCallback;
import com.netease.epay.sdk.base.simpleimpl.SdkExit;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ModuleUtils;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.controller.RegisterCenter;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.scheme.SchemeInfo;
import com.netease.epay.sdk.scheme.SchemeParser;

import org.json.JSONObject;

/**
 * The SDK's core: keeps what the app initialised (user, platform, session) and starts each
 * business. A business registers the app's callback under its type, becomes the running one and
 * is routed to its controller; its end reaches the callback through ExitUtil.
 */
public class Epay {
    /** The app's arguments are missing or invalid. */
    public static final String ERR_ARGS = "FC0001";

    /**
     * Set by the first ensureInit and never cleared in this class, so the one-time setup runs only
     * once.
     */
    private static boolean inited;
    private static String platformSign;
    private static String platformSignExpireTime;
    private static String appPlatformId;
    private static String bizParamInfo;

    private Epay() {
    }

    /**
     * Synchronized so that two businesses started together cannot both pass the inited check. The
     * context is stored on every call, before the check, so ModuleUtils holds the context of the
     * latest business.
     */
    static synchronized void ensureInit(Context context) {
        ModuleUtils.setContext(context);
        if (inited) {
            return;
        }
        inited = true;
        // The controller registry is installed here, and start routes only after ensureInit
        // returns, so the registry is in place before the first route.
        ControllerRouter.initCtrlManifest(RegisterCenter.getEpaySdkCtrlList());
        HttpClient.setParseCallback(new NetParseCallback());
        // Sends the SDK's exit on to ExitUtil, which reaches the registered app callback. On
        // success the message is dropped and null is passed in its place.
        SdkExitKeeper.setExitCallback(new SdkExit() {
            @Override
            public void successCallback(String msg, Object data) {
                ExitUtil.successCallback(null, data);
            }

            @Override
            public void failCallback(String code, String msg, Object data) {
                ExitUtil.failCallback(code, msg, data);
            }
        });
    }

    // ---- what the app initialises

    public static void initUserCredentials(UserCredentials credentials) {
        // A null argument clears the user. Otherwise the form returned by intern() is stored,
        // replacing any earlier cookie or token user.
        BaseData.getBus().userCredentials = credentials == null ? null : credentials.intern();
    }

    public static void initUserByCookie(String cookie, String cookieType) {
        UserCredentialsInternal c = new UserCredentialsInternal(UserCredentialsInternal.LoginType.COOKIE);
        c.cookie = cookie;
        c.cookieType = cookieType;
        BaseData.getBus().userCredentials = c;
    }

    /**
     * userName is stored as ssn and tokenType as accountType on the credentials.
     */
    public static void initUserByToken(String token, String userName, String tokenType) {
        UserCredentialsInternal c = new UserCredentialsInternal(UserCredentialsInternal.LoginType.TOKEN);
        c.loginToken = token;
        c.ssn = userName;
        c.accountType = tokenType;
        BaseData.getBus().userCredentials = c;
    }

    /**
     * Kept in static fields, not on the bus. Of these three, only the sign has a getter in this
     * class.
     */
    public static void initPlatform(String sign, String signExpireTime, String platformId) {
        platformSign = sign;
        platformSignExpireTime = signExpireTime;
        appPlatformId = platformId;
    }

    public static void initSession(String orderPlatformId, String timeStamp) {
        BaseData.getBus().orderPlatformId = orderPlatformId;
        BaseData.getBus().timeStamp = timeStamp;
    }

    /** The signed platform arguments in one; the session fields are taken from them. */
    public static void initPlatformsAndSign(String appParam, String sign) {
        // appParam and sign are stored before parsing, so they stay set even when appParam is not
        // valid JSON.
        BaseData.getBus().appParam = appParam;
        platformSign = sign;
        try {
            // Example: {"appPlatformId":"p1","orderPlatformId":"o1","timeStamp":"t1"} sets
            // appPlatformId to "p1" and the bus's orderPlatformId and timeStamp to "o1" and "t1".
            // An absent key gives null, which overwrites any earlier session value.
            JSONObject json = new JSONObject(appParam);
            appPlatformId = json.optString("appPlatformId", null);
            initSession(json.optString("orderPlatformId", null), json.optString("timeStamp", null));
        } catch (Exception e) {
            // If parsing fails, only the platform id is cleared. The session fields keep whatever
            // an earlier initSession wrote.
            appPlatformId = null;
        }
    }

    public static void initBizParamInfo(String info) {
        bizParamInfo = info;
    }

    public static void initAppChannel(String channel) {
        BaseData.appChannel = channel;
    }

    public static void setAppType(String appType) {
        BaseData.appId = appType;
    }

    public static String getPlatformSign() {
        return platformSign;
    }

    public static String getBizParamInfo() {
        return bizParamInfo;
    }

    // ---- starting a business

    /** The user is known: credentials the SDK can sign in with. */
    public static boolean checkClientArgus(Context context) {
        UserCredentialsInternal c = BaseData.getBus().userCredentials;
        // True only when there is a context, stored credentials exist and validateData() passes.
        // Without an init call the credentials are null, so every business fails with ERR_ARGS.
        return context != null && c != null && c.validateData();
    }

    public static boolean checkClientArgus(Context context, String orderInfo) {
        // The order string must also be neither null nor empty.
        return checkClientArgus(context) && !TextUtils.isEmpty(orderInfo);
    }

    private static void fail(EpayCallBack callBack, EpayBiz biz, String code, String desp) {
        // Without a callback, a rejected business ends with nothing reported.
        if (callBack == null) {
            return;
        }
        // The event carries the business type and API scene so the app can tell which call failed.
        EpayEvent event = new EpayEvent();
        event.biztype = biz.type();
        event.apiScene = biz.getApiScene();
        event.isSucc = false;
        event.code = code;
        event.desp = desp;
        callBack.result(event);
    }

    /** Registers the callback, makes the business the running one and routes it. */
    static void start(Context context, EpayCallBack callBack, EpayBiz biz, String controllerKey, JSONObject data, boolean argsOk) {
        // The arguments are checked before ensureInit. A rejected call therefore neither
        // initialises the SDK, registers its callback nor changes the running business.
        if (!argsOk) {
            fail(callBack, biz, ERR_ARGS, "参数错误");
            return;
        }
        ensureInit(context);
        // The callback is registered before routing because the controller's end goes through
        // ExitUtil, which looks up the callback under this business type.
        ExitUtil.registerCallBack(biz, callBack);
        // Set before route so the controller sees this business as the running one.
        CoreData.biz = biz;
        // No controller callback is passed, so the result reaches the app only through ExitUtil.
        ControllerRouter.route(controllerKey, context, data, null);
    }

    /** Signs the SDK in (the "register" step), then hands the loaded page to next. */
    public static void prepareLoading(Context context, EpayCallBack callBack, boolean argsOk, EpayBiz biz, ControllerCallback next, boolean showLoading) {
        if (!argsOk) {
            fail(callBack, biz, ERR_ARGS, "参数错误");
            return;
        }
        ensureInit(context);
        ExitUtil.registerCallBack(biz, callBack);
        CoreData.biz = biz;
        // isForce is always false here, and only the loading page can be chosen.
        ControllerRouter.route("register", context, ControllerJsonBuilder.getRegisterJson(showLoading, false), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                // On success, next receives the register result and must not be null. On failure,
                // the business ends through ExitUtil with the register step's code and message,
                // and next is never called.
                if (result.isSuccess) {
                    next.dealResult(result);
                } else {
                    ExitUtil.failCallback(result.code, result.msg);
                }
            }
        });
    }

    /**
     * Builds the data shared by the order businesses. For example, order("o1", "pay.abroad") gives
     * {"orderId":"o1","h5cScene":"pay.abroad"}.
     */
    private static JSONObject order(String orderInfo, String h5cScene) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "orderId", orderInfo);
        LogicUtil.jsonPut(json, "h5cScene", h5cScene);
        return json;
    }

    public static void pay9_1(Context context, EpayCallBack callBack, String orderInfo, String cardInfo, boolean cardEnable,
                              boolean isFakeUnion, boolean isInstal, boolean supportSwitchAccount, String payMethod, String h5cScene) {
        // payMethod is passed on as pay10_1's attach, cardEnable becomes showDetail, and
        // passwdFreeType is fixed at 0.
        pay10_1(context, callBack, orderInfo, cardInfo, cardEnable, isFakeUnion, isInstal, supportSwitchAccount, payMethod, 0, h5cScene);
    }

    public static void pay10_1(Context context, EpayCallBack callBack, String orderInfo, String cardInfo, boolean showDetail,
                               boolean isFakeUnion, boolean isInstal, boolean supportSwitchAccount, String attach,
                               int passwdFreeType, String h5cScene) {
        // Maps the positional arguments one by one onto the PayConfig builder, with h5cScene as
        // the API scene.
        pay(context, callBack, new PayConfig.Builder().clientOrderId(orderInfo).quickPayID(cardInfo)
                .isShowPaymentDetail(showDetail).isFakeUnion(isFakeUnion).isCreditPay(isInstal)
                .supportSwitchAccount(supportSwitchAccount).attach(attach).isSupportPasswdFreePay(passwdFreeType)
                .apiScene(h5cScene).build());
    }

    static void pay(Context context, EpayCallBack callBack, PayConfig config) {
        // The order id is written to the bus before the argument check, so it is set even when the
        // call is rejected.
        BaseData.getBus().orderId = config.getClientOrderId();
        JSONObject json = config.toJSONObject();
        // The config's API scene is also sent under h5cScene, the key the other order data use.
        LogicUtil.jsonPut(json, "h5cScene", config.getApiScene());
        start(context, callBack, BizType.BIZ_Epay, "pay", json, checkClientArgus(context, config.getClientOrderId()));
    }

    public static void cashier_AddCard(Context context, EpayCallBack callBack, String orderInfo, boolean cardEnable,
                                       boolean isFakeUnion, int passwdFreeType, String bankId) {
        BaseData.getBus().orderId = orderInfo;
        JSONObject json = order(orderInfo, "pay.card");
        LogicUtil.jsonPut(json, "cardEnable", cardEnable);
        LogicUtil.jsonPut(json, "isFakeUnion", isFakeUnion);
        LogicUtil.jsonPut(json, "passwdFreeType", passwdFreeType);
        LogicUtil.jsonPut(json, "bankId", bankId);
        // Routed to the "card" controller as BIZ_ADD_CARD_PAY, with scene "pay.card".
        start(context, callBack, BizType.BIZ_ADD_CARD_PAY, "card", json, checkClientArgus(context, orderInfo));
    }

    public static void abroadPay(Context context, String orderInfo, EpayCallBack callBack) {
        BaseData.getBus().orderId = orderInfo;
        start(context, callBack, BizType.BIZ_Epay, "abroadPay", order(orderInfo, "pay.abroad"), checkClientArgus(context, orderInfo));
    }

    public static void preAuthPay(Context context, String param, EpayCallBack callBack) {
        // A pre-auth is a plain pay with param as the order: no card, every flag false and scene
        // "pay.preAuth".
        pay9_1(context, callBack, param, null, false, false, false, false, null, "pay.preAuth");
    }

    public static void scanPay(Context context, EpayCallBack callBack, String cashierInfo) {
        // PayConfig.fromScanLink builds the whole config from the cashier link.
        pay(context, callBack, PayConfig.fromScanLink(cashierInfo));
    }

    public static void bindAccountPay(Context context, EpayCallBack callBack, String info) {
        pay(context, callBack, new PayConfig.Builder().clientOrderId(info).bindAccount(true).apiScene("pay.bindAccount").build());
    }

    public static void switchMethodPay(Context context, EpayCallBack callBack, String cashierInfo) {
        pay(context, callBack, new PayConfig.Builder().clientOrderId(cashierInfo).switchMethodPay(true).apiScene("pay.switchMethod").build());
    }

    public static void dcepPay(Context context, EpayCallBack callBack, String info) {
        // Goes to the "universalPay" controller and leaves the bus's order id unchanged.
        start(context, callBack, BizType.BIZ_Epay, "universalPay", order(info, "pay.dcep"), checkClientArgus(context, info));
    }

    public static void passwdFreePay(Context context, EpayCallBack callBack, String orderInfo) {
        BaseData.getBus().orderId = orderInfo;
        start(context, callBack, BizType.BIZ_PASSWD_FREE, "passwdFreePay", order(orderInfo, "passwdFree.pay"), checkClientArgus(context, orderInfo));
    }

    public static void passwdFreeOpenAndPay(Context context, EpayCallBack callBack, String orderInfo, boolean withoutUI) {
        BaseData.getBus().orderId = orderInfo;
        JSONObject json = order(orderInfo, "passwdFree.openAndPay");
        LogicUtil.jsonPut(json, "withoutUI", withoutUI);
        // Same controller as passwdFreePay. It differs only in its scene and the withoutUI flag.
        start(context, callBack, BizType.BIZ_PASSWD_FREE, "passwdFreePay", json, checkClientArgus(context, orderInfo));
    }

    public static void openPasswdFreePay(Context context, EpayCallBack callBack, boolean withoutUI) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "withoutUI", withoutUI);
        // Opening and activation share the "passwdFreePayUpgrade" controller and differ by data
        // key: withoutUI here, cashierInfo below. Neither one needs an order.
        start(context, callBack, BizType.BIZ_PASSWD_FREE, "passwdFreePayUpgrade", json, checkClientArgus(context));
    }

    public static void autoPayActivate(Context context, EpayCallBack callBack, String cashierInfo) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "cashierInfo", cashierInfo);
        start(context, callBack, BizType.BIZ_PASSWD_FREE, "passwdFreePayUpgrade", json, checkClientArgus(context));
    }

    public static void setPasswdFreePayLimit(Context context, EpayCallBack callBack, String activeContent) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "activeContent", activeContent);
        start(context, callBack, BizType.BIZ_PASSWD_FREE, "setPasswdFreePayLimit", json, checkClientArgus(context));
    }

    public static void setPasswdFreePaySequence(Context context, EpayCallBack callBack, String activeContent) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "activeContent", activeContent);
        start(context, callBack, BizType.BIZ_PASSWD_FREE, "setPasswdFreePaySequence", json, checkClientArgus(context));
    }

    public static void openAutoRenewal(Context context, EpayCallBack callBack, String orderInfo) {
        // Both renewal calls go to "autoRenewal". Scene "renewal.open" opens renewal, and
        // "renewal.pay" sets the pay sequence.
        start(context, callBack, BizType.BIZ_OPEN_AUTO_RENEWAL, "autoRenewal", order(orderInfo, "renewal.open"), checkClientArgus(context, orderInfo));
    }

    public static void setAutoRenewalPaySequence(Context context, EpayCallBack callBack, String info) {
        start(context, callBack, BizType.BIZ_OPEN_AUTO_RENEWAL, "autoRenewal", order(info, "renewal.pay"), checkClientArgus(context, info));
    }

    public static void openH5(Context context, EpayCallBack callBack, String params) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "h5cUrl", params);
        // params is the page to open, sent as h5cUrl. It must be non-empty.
        start(context, callBack, BizType.BIZ_H5, "h5c", json, checkClientArgus(context, params));
    }

    public static void openH5OnLineBankPay(Context context, EpayCallBack callBack, String orderInfo, String cardExtraInfo) {
        BaseData.getBus().orderId = orderInfo;
        JSONObject json = order(orderInfo, "pay.onlineBank");
        LogicUtil.jsonPut(json, "cardExtraInfo", cardExtraInfo);
        start(context, callBack, BizType.BIZ_Epay, "h5onlinebank", json, checkClientArgus(context, orderInfo));
    }

    public static void openUpAccount(Context context, EpayCallBack callBack) {
        start(context, callBack, BizType.BIZ_WALLET, "wallet", new JSONObject(), checkClientArgus(context));
    }

    public static void musicRealNameAuth(Context context, EpayCallBack callBack) {
        // The realName scene carries no face parameters.
        start(context, callBack, BizType.BIZ_VERIFY_FACE, "face", ControllerJsonBuilder.getFaceJson("realName", null), checkClientArgus(context));
    }

    public static void verifyFace(Context context, EpayCallBack callBack, String faceParams, String userEncryptInfo) {
        JSONObject json = ControllerJsonBuilder.getFaceJson("verify", faceParams);
        LogicUtil.jsonPut(json, "userEncryptInfo", userEncryptInfo);
        start(context, callBack, BizType.BIZ_VERIFY_FACE, "face", json, checkClientArgus(context));
    }

    public static void withdraw(Context context, EpayCallBack callBack, boolean toCard) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "withdrawToCard", toCard);
        // Only the withdrawToCard flag is sent to the "dw" controller.
        start(context, callBack, BizType.BIZ_WITHDRAW, "dw", json, checkClientArgus(context));
    }

    public static void execute(Context context, EpayCallBack callBack, String key, JSONObject params) {
        // key is the route key itself. A null params becomes an empty object, and an empty key
        // fails the argument check.
        start(context, callBack, BizType.BIZ_H5, key, params == null ? new JSONObject() : params, checkClientArgus(context) && !TextUtils.isEmpty(key));
    }

    /** A link that starts the SDK: routed as its scheme says. */
    public static void invokeSdk(Context context, EpayCallBack callBack, String cashierInfo) {
        // A null parse result and a link whose action SchemeRouterHelper does not route both end
        // as ERR_ARGS, reported as BIZ_Epay.
        SchemeInfo info = new SchemeParser().parse(cashierInfo);
        if (info == null || !SchemeRouterHelper.route(context, callBack, info)) {
            fail(callBack, BizType.BIZ_Epay, ERR_ARGS, "无法识别的调用串");
        }
    }
}
