/*
 * Serves as the public entry point of the payment SDK. The static methods write process-wide
 * settings into BaseData, SdkConfig, LightDarkSupport or shared preferences; these include
 * credentials, location, colors, flags and the log switch. The instance methods start a business
 * flow by passing the stored EpayCallBack to Epay, Wallet, OnlyForApp or ControllerRouter. Every
 * public method, the constructor included, first records itself with EpaySdkMethodTracker, so an
 * overload that delegates leaves two entries. Instance flows read isFakeUnion and
 * supportSwitchAccount when they are called, so hideBalance and supportSwitchAccount must run
 * before the pay call they should affect. Several flows call Epay.prepareLoading and then continue
 * in a ControllerCallback that routes to a named controller.
 */
package com.netease.epay.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.AppConfig;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.simpleimpl.EpayPermissionCallBack;
import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.base.ui.ToastResult;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.SdkGson;
import com.netease.epay.sdk.base.util.SharedPreferencesUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.controller.RegisterCenter;
import com.netease.epay.sdk.h5c.WebTurboConfig;
import com.netease.epay.sdk.messenger.R;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.model.MerChantEwalletObj;
import com.netease.epay.sdk.scheme.SchemeInfo;
import com.netease.epay.sdk.scheme.SchemeParser;

import org.json.JSONObject;

/**
 * Holds one callback plus two per-instance switches; the static members never read instance state,
 * so they can be called without constructing a helper.
 */
public class EpayHelper {
    /**
     * Handed to each instance flow as the receiver of results; openAutoRenewal swaps it for the
     * span of one execute call and then puts the original back.
     */
    private EpayCallBack callBack;
    /**
     * Set only through hideBalance and forwarded in the isFakeUnion position by pay,
     * cashier_AddCard and the card pay overloads; it defaults to false, so it stays false unless
     * hideBalance(true) ran first.
     */
    private boolean isFakeUnion = false;
    /**
     * Defaults to true and is forwarded by pay, fakeUnionPay and the pay10_1 overloads;
     * cashier_payQuickCard and instalPay pass false in that position whatever this field holds.
     */
    private boolean supportSwitchAccount = true;

    /**
     * The callback is stored as given, with no null check; every instance method passes it on, and
     * the static methods never use it.
     */
    public EpayHelper(EpayCallBack callback) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.EPAY_HELPER_CONSTRUCTOR);
        this.callBack = callback;
    }

    /**
     * 清理相关数据，包括sdk内部存储的数据、缓存的回调方法等。若商户接入方不做clearData，无法保证第二次拉起sdk时不接收到上一次因异常（如浮窗未关闭）而缓存的回调。
     */
    public static void clearData() {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CLEAR_DATA);
        LogicUtil.finishPay();
        ExitUtil.clearCallBacks();
    }

    /**
     * 给最近流水接口设置是否需要红包流水的标识
     *
     * @param context
     * @param needRedPaper true表示需要显示
     */
    public static void configAccountDetailNeedRedPaper(Context context, boolean needRedPaper) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CONFIG_ACCOUNT_DETAIL_NEED_RED_PAPER);
        // Persisted under a fixed preferences key instead of being held in memory, so the choice
        // is kept beyond the current process until it is overwritten.
        SharedPreferencesUtil.saveBoolean(context, "epaysdk_wallet_need_redpaper_inter", needRedPaper);
    }

    /**
     * 修改sdk密码弹窗的背景颜色
     *
     * @param color 如"#00FF00"
     */
    @Deprecated
    public static void configSetPwdWindowBackgroundColor(final Context context, String color) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CONFIG_SET_PWD_WINDOW_BACKGROUND_COLOR);
        // Stored as the raw string with no format check, so a value such as "#00FF00" is kept
        // verbatim.
        SharedPreferencesUtil.writeString(context, "epaysdk_sp_window_bg_color", color);
    }

    public static void configureButtonNormalBackgroundColor(String colorDay, String colorNight) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CONFIGURE_BUTTON_NORMAL_BACKGROUND_COLOR);
        // Day and night values go under the same key, one per mode; which one applies follows the
        // mode set through configureDarkMode.
        LightDarkSupport.setLightColorByKey("epaysdk_button_bg", colorDay);
        LightDarkSupport.setDarkColorByKey("epaysdk_button_bg", colorNight);
    }

    public static void configureButtonNormalTitleColor(String colorDay, String colorNight) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CONFIGURE_BUTTON_NORMAL_TITLE_COLOR);
        LightDarkSupport.setLightColorByKey("epaysdk_button_title", colorDay);
        LightDarkSupport.setDarkColorByKey("epaysdk_button_title", colorNight);
    }

    @Deprecated
    public static void configureAlertBackgroundColor(String colorDay, String colorNight) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CONFIGURE_ALERT_BACKGROUND_COLOR);
    }

    @Deprecated
    public static void configureBackButtonTintColor(String colorDay, String colorNight) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CONFIGURE_BACK_BUTTON_TINT_COLOR);
    }

    public static void configureDarkMode(LightDarkSupport.Mode mode) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CONFIGURE_DARK_MODE);
        // Writes the static field directly, so the mode applies process-wide to later screens, not
        // only to flows started from this helper.
        LightDarkSupport.mode = mode;
    }

    @Deprecated
    public static void configureBackgroundColor(String colorDay, String colorNight) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CONFIGURE_BACKGROUND_COLOR);

    }

    @Deprecated
    public static void configureCellBackgroundColor(String colorDay, String colorNight) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CONFIGURE_CELL_BACKGROUND_COLOR);

    }

    @Deprecated
    public static void configureMainTitleColor(String colorDay, String colorNight) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CONFIGURE_MAIN_TITLE_COLOR);

    }

    @Deprecated
    public static void configureNavigationBarColor(String colorDay, String colorNight) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CONFIGURE_NAVIGATION_BAR_COLOR);

    }

    @Deprecated
    public static void configureScreenOrientation(int screenOrientationType) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CONFIGURE_SCREEN_ORIENTATION);

    }

    /**
     * 开启h5c离线包预加载
     *
     * @param activity
     */
    public static void h5cPreload(Activity activity) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.H5C_PRELOAD);
        // Builds a config with offline packages and their prefetch enabled and hands it to the
        // router; the follow-up below runs only if BaseData.h5cWebTurbo holds an instance
        // afterwards.
        ControllerRouter.newH5cWebTurbo(activity, new WebTurboConfig.Builder()
                .enableOfflinePkg(true)
                .enableOfflinePkgPrefetch(true)
                .build());
        if (BaseData.h5cWebTurbo != null) {
            // The app version is stored first so that it is already in BaseData when
            // initOfflinePkg runs.
            BaseData.appVersionFromSelf = AppUtils.getAppVersionName(activity);
            BaseData.h5cWebTurbo.initOfflinePkg(activity);
        }
    }

    /**
     * 商户接入方将AppConfig传给sdk，sdk内部存储数据声明周期为进程内。
     *
     * @param appConfig AppConfig格式的数据，
     */
    public static void initAppConfig(AppConfig appConfig) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.INIT_APP_CONFIG);
        // Replaces any earlier config; passing null leaves the field null.
        BaseData.appConfig = appConfig;
    }

    /**
     * 业务参数，起聚合作用，聚合了很多业务相关的参数，
     *
     * @param bizParamInfo App从服务端获取得业务参数
     */
    public static void initBizParamInfo(String bizParamInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.INIT_BIZ_PARAM_INFO);
        // Same call that initParams makes for its bizParamInfo step, so whichever of the two runs
        // last wins.
        Epay.initBizParamInfo(bizParamInfo);
    }

    /**
     * 初始化自定义缓存imageview的push角标的代码路径
     * 示例：Epay.initImageCachePath("com.example.xxx.YourImageViewCache")
     * @param className 用于缓存图片onpush角标的类路径
     */
    @Keep
    @Deprecated
    public static void initImageCachePath(String className) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.INIT_IMAGE_CACHE_PATH);
        // Only the class name string is stored; nothing here loads or checks the class.
        SdkConfig.customerCachePath = className;
    }

    /**
     * 传入经伟度信息，部分业务可能需要这些信息
     *
     * @param lon1
     * @param lat1
     * @param coun 国家
     * @param prov 本省
     * @param ct   城市
     */
    public static void initLocation(double lon1, double lat1, String coun, String prov, String ct) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.INIT_LOCATION);
        // All five values are static fields and are overwritten together on each call, so a null
        // country here replaces an earlier non-null one.
        BaseData.lon1 = lon1;
        BaseData.lat1 = lat1;
        BaseData.coun = coun;
        BaseData.prov = prov;
        BaseData.ct = ct;
    }

    /**
     * 聚合初始化参数,包括{@link #initUser(UserCredentials)} ,{@link #initPlatform(String, String, String)},
     * {@link #initSession(String, String)}和{@link #initBizParamInfo(String)}
     * 若外部调用时已调用所包含的其中相关方法，则调用本方法能覆盖
     *
     * @param param
     */
    public static void initParams(EpayInitParams param) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.INIT_PARAMS);
        // Credentials are applied first; the platform data then arrives either as one appParam
        // string or as separate platform and session fields.
        if (param != null) {
            Epay.initUserCredentials(param.getUserCredentials());

            // Example: an empty or null appParam takes the initPlatform plus initSession path with
            // platformSign, its expire time and the two ids; a non-empty appParam is combined only
            // with platformSign, and orderPlatformId and timeStamp are not used.
            if (TextUtils.isEmpty(param.getAppParam())) {
                Epay.initPlatform(param.getPlatformSign(), param.getPlatformSignExpireTime(), param.getAppPlatformId());
                Epay.initSession(param.getOrderPlatformId(), param.getTimeStamp());
            } else {
                Epay.initPlatformsAndSign(param.getAppParam(), param.getPlatformSign());
            }
            // Runs on both branches, so a null bizParamInfo inside the params object is still
            // passed to Epay.initBizParamInfo.
            Epay.initBizParamInfo(param.getBizParamInfo());
        } else {
            //无参调用场景，比如call up sdk
            //因为外部无法根据param是null的情况去“无输出的崩溃”去收集定位，所以这里加个记录
            ExceptionUtil.uploadSentry("EP1831");
        }
    }

    /**
     * 初始化静默平台参数
     * @param platformSign      由APP通过platform参数返回的签名
     * @param platformSignExpireTime    platformSign的过期时间
     * @param appPlatformId     由APP通过platform参数返回的用户appid
     */
    @Deprecated
    public static void initPlatform(String platformSign, String platformSignExpireTime, String appPlatformId) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.INIT_PLATFORM);
        Epay.initPlatform(platformSign, platformSignExpireTime, appPlatformId);
    }

    /**
     * 初始化会话参数
     *
     * @param orderPlatformId order_platform参数
     * @param timestamp       time_stamp参数
     */
    @Deprecated
    public static void initSession(String orderPlatformId, String timestamp) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.INIT_SESSION);
        Epay.initSession(orderPlatformId, timestamp);
    }

    /**
     * 初始化用户凭证
     * @param credentials
     */
    @Deprecated
    public static void initUser(UserCredentials credentials) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.INIT_USER);
        Epay.initUserCredentials(credentials);
    }

    /**
     * {@link #initUser} 方法的子方法，用于记录cookie
     */
    @Deprecated
    public static void initUserByCookie(String jt, String fingerPrint) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.INIT_USER_BY_COOKIE);
        Epay.initUserByCookie(jt, fingerPrint);
    }

    /**
     * {@link #initUser} 方法的子方法，用于记录token
     * @param fp_token  fp_token值
     * @param userName  userName值
     * @param fp_type       fp_type值
     */
    @Deprecated
    public static void initUserByToken(String fp_token, String userName, String fp_type) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.INIT_USER_BY_TOKEN);
        Epay.initUserByToken(fp_token, userName, fp_type);
    }

    /**
     * 判断是否为sdk的调用串
     * @param link 调动串
     * @return true:是sdk调用串，这时可以进入sdk invokeSdk方法
     *   false：不是sdk调用串
     */
    public static boolean isInvokeSdkLink(String link) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.IS_INVOKE_SDK_LINK);
        // invokeSdk checks in the same order, so any link accepted here reaches either scanPay or
        // Epay.invokeSdk.
        if (isScanPayLink(link)) {
            //扫码付链接无scheme指引
            return true;
        } else
            return LogicUtil.isInvokeSdk(link);
    }

    /**
     * 判断是否为扫码付链接
     * @param link
     * @return true:是扫码付链接
     */
    public static boolean isScanPayLink(String link) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.IS_SCAN_PAY_LINK);
        return LogicUtil.isScanPay(link);
    }

    public static void observeRequestPermissions(boolean observed, EpayPermissionCallBack callback) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.OBSERVE_REQUEST_PERMISSIONS);
        // Pure pass-through to BaseData; the observed flag and callback are handed over as given.
        BaseData.observeRequestPermissions(observed, callback);
    }

    /**
     * 打开日志
     */
    public static void openSdkLog() {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.OPEN_SDK_LOG);
        // One-way switch: no method in this class turns logging off again.
        SdkConfig.isLogEnable = true;
    }

    /**
     * 设置app渠道
     *
     * @param context
     * @param inAppChannel 对应值
     */
    public static void setAppChannel(Context context, String inAppChannel) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.SET_APP_CHANNEL);
        // Written to preferences and also pushed to Epay in memory, so the channel takes effect
        // now and is also kept in storage.
        SharedPreferencesUtil.writeString(context, "epaysdk_merchant_app_channel", inAppChannel);
        Epay.initAppChannel(inAppChannel);
    }

    /**
     * 设置是否启用本机号码
     *
     * @param context
     * @param confirmed true 记为1，false 记为-1
     */
    public static void setLocalPhoneEnable(Context context, boolean confirmed) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.SET_LOCAL_PHONE_ENABLE);
        // true writes 1 and false writes -1; setScreenshotFeedBack uses the same int encoding for
        // its own key.
        SharedPreferencesUtil.writeInt(context, "epaysdk_local_cphone_enable_state", confirmed ? 1 : -1);
    }

    /**
     * 设置截屏反馈功能是否开启
     *
     * @param context
     * @param screenFeedBack true 打开，false 关闭
     */
    public static void setScreenshotFeedBack(Context context, boolean screenFeedBack) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.SET_SCREENSHOT_FEEDBACK);
        SharedPreferencesUtil.writeInt(context, "epaysdk_screen_feedback_state", screenFeedBack ? 1 : -1);
    }

    /**
     * 海外版，类似execute解析链接
     *
     * @param context
     * @param url     支付url
     * @param appType appType(appId），非必传
     * @param callBack
     */
    public static void uePay(Context context, String url, String appType, EpayCallBack callBack) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.UE_PAY);
        // The app type is set before parsing, so it is in place for the routed flow even when
        // appType is null.
        Epay.setAppType(appType);
        SchemeParser parser = new SchemeParser();
        // A null parse result ends the call without any report; only a parsed link that
        // SchemeRouterHelper.route rejects is reported, together with the url.
        SchemeInfo info = parser.parse(url);
        if (info != null) {
            if (!SchemeRouterHelper.route(context, callBack, info))
                ExceptionUtil.uploadSentry("EP1830", url);
        }
    }

    /**
     * 返回国际化版本的UserAgent
     *
     * @param context
     * @return 对应模块不存在时返回null
     */
    public static String userAgentForUEPay(Context context) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.USER_AGENT_FOR_UE_PAY);
        try {
            // Looks up the class name registered for universalPay; if none is registered, the null
            // name makes Class.forName throw, and any exception lands in the catch so the method
            // returns null.
            String className = (String) RegisterCenter.getEpaySdkCtrlList().get("universalPay");
            Class.forName(className);
            // Example: for package com.example.shop the result is "UEPay/com.example.shop/"
            // followed by getSdkVerisonName(), which records a tracker entry of its own.
            return "UEPay/" + context.getPackageName() + "/" + getSdkVerisonName();
        } catch (Exception e) {
            ExceptionUtil.handleException(e, "EP1816_P");
        }
        return null;
    }

    /**
     * 返回sdk版本号
     *
     * @return 版本号
     */
    public static String getSdkVerisonName() {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.GET_SDK_VERSION_NAME);
        // Constant string; each call also records a tracker entry, including the calls made by
        // userAgentForUEPay.
        return "android7.13.4";
    }

    //
    //
    // 上面部分是静态方法，无需callback生效。下面部分是实例方法，必须配合设置了EpayCallBack实例使用
    //
    //

    /**
     * 海外收单入口
     *
     * @param orderInfo 收单链接
     */
    public void abroadPay(Context context, String orderInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.ABROAD_PAY);
        Epay.abroadPay(context, orderInfo, callBack);
    }

    /**
     * 添加银行卡
     *
     * @param needCert true，活体认证，false，非活体认证
     * @param dataEventInfo SDK内部不做处理，仅在sdk内部后续打点上报中透传，方便用户排查信息
     */
    public void addCard(Context context, boolean needCert, String dataEventInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.ADD_CARD);
        // Stored in BaseData before the flow starts so that later tracking in the card flow can
        // carry it; it is not reset here when the call returns.
        BaseData.dataEventInfo = dataEventInfo;
        // A fresh OnlyForApp wraps the current callback on each call; the helper caches no
        // instance.
        OnlyForApp onlyForApp = new OnlyForApp(callBack);
        onlyForApp.addCard(context, needCert);
    }

    /**
     * 添加银行卡入口，指定bankId
     *
     * @param context
     * @param bankId  银行ID
     */
    public void addCardWithBankId(Context context, String bankId) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.ADD_CARD_WITH_BANK_ID);
        OnlyForApp onlyForApp = new OnlyForApp(callBack);
        onlyForApp.addCardWithBankId(context, bankId);
    }

    /**
     * 开启或关闭委托代扣服务
     *
     * @param context
     * @param cashierInfo 收银台参数，用于指示在详情页是否隐藏某些按钮。非必填
     */
    @Deprecated
    public void autoPayActivate(final Context context, String cashierInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.AUTO_PAY_ACTIVATE);
        // cashierInfo is optional per its doc and is forwarded after the callback, unlike
        // abroadPay, where the callback comes last.
        Epay.autoPayActivate(context, callBack, cashierInfo);
    }

    /**
     * 账户绑卡支付，不是标准绑卡签约，是走了绑卡接口跳往银行app完成支付
     *
     * @param context
     * @param bindAccountPayInfo 账户绑卡支付参数
     */
    public void bindAccountPay(Context context, String bindAccountPayInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.BIND_ACCOUNT_PAY);
        Epay.bindAccountPay(context, callBack, bindAccountPayInfo);
    }

    /**
     * 拆分收银台逻辑，添加卡支付
     */
    public void cashier_AddCard(Context context, String orderInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CASHIER_ADD_CARD);
        // Passes false for the card-enable flag, 0 as passwdFreeType and no bankId; the deprecated
        // overloads below differ only in those three arguments.
        Epay.cashier_AddCard(context, callBack, orderInfo, false, isFakeUnion, 0, null);
    }

    /**
     * 拆分收银台逻辑，利用卡列表支付
     */
    public void cashier_payQuickCard(Context context, String orderInfo, String cardInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CASHIER_PAY_QUICK_CARD);
        // Uses pay10_1 with passwdFreeType 0 and passes false in the switch-account position
        // rather than supportSwitchAccount.
        Epay.pay10_1(context, callBack, orderInfo, cardInfo, false, isFakeUnion, false, false, null, 0, "pay.card");
    }

    /**
     * 拍卖行combine逻辑
     * @param context 上下文
     * @param uuid uuid, 召回和短信发送方均传保持一致
     * @return
     */
    public EpayHelper cbgCombinedVerifySms(final Context context, final String uuid) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CBG_COMBINED_VERIFY_SMS);
        // Clears the order id on the shared bus before loading, so no order id from an earlier
        // flow is carried into this SMS verification.
        BaseData.getBus().orderId = null;
        // Loads with client arguments that carry no order info; the callback then builds the SMS
        // JSON from uuid, marks it with isCbgCombinePay and routes to verifySms using the context
        // captured here, not result.activity.
        Epay.prepareLoading(context, callBack, Epay.checkClientArgus(context), BizType.BIZ_VERIFY_SMS, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                JSONObject json = ControllerJsonBuilder.getSMSJson(uuid, null, false);
                LogicUtil.jsonPut(json, "isCbgCombinePay", Boolean.TRUE);
                ControllerRouter.route("verifySms", context, json, null);
            }
        }, true);
        // Returns this so that calls can be chained; the route to verifySms happens inside the
        // callback, not before this return.
        return this;
    }

    /**
     * 拍卖行改手机号逻辑
     * @param contex
     * @return
     */
    public EpayHelper cbgRePhone(final Context contex) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CBG_RE_PHONE);
        // Same loading pattern as cbgCombinedVerifySms but for a phone change: the routed JSON
        // carries only cbgCustom=true, and the order id on the bus is left as it is.
        Epay.prepareLoading(contex, callBack, Epay.checkClientArgus(contex), BizType.BIZ_MODIFY_PHONE, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                JSONObject json = new JSONObject();
                LogicUtil.jsonPut(json, "cbgCustom", Boolean.TRUE);
                ControllerRouter.route("modifyPhone", contex, json, null);
            }
        }, true);
        return this;
    }

    /**
     * 数字货币支付
     * @param context
     * @param dcepPayInfo 数字货币支付参数
     */
    public void dcepPay(Context context, String dcepPayInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.DCEP_PAY);
        Epay.dcepPay(context, callBack, dcepPayInfo);
    }

    /**
     * ecard支付，商户策略要求ecard支付时走短信验证，否则走普通收单
     * @param context
     * @param orderInfo 订单信息
     * @param passwdFreeType 免密支付类型
     */
    @Deprecated
    public void ecardPay(final Context ctx, String orderInfo, final int passwdFreeType) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.ECARD_PAY_WITH_PASSWD_FREE);
        // Starts false, so a missing, empty or unparsable appParam falls through to the ordinary
        // pay path.
        boolean needBalanceVerify = false;
        if (!TextUtils.isEmpty(BaseData.getBus().appParam)) {
            try {
                // appParam must be a JSON object string; a parse failure is caught below and
                // reported under a code, and needBalanceVerify stays false.
                JSONObject paramJson = new JSONObject(BaseData.getBus().appParam);
                String merchantWalletPayStrategy = paramJson.optString("merchantWalletPayStrategy");
                if (!TextUtils.isEmpty(merchantWalletPayStrategy)) {
                    // The strategy is a JSON string nested inside appParam and is parsed a second
                    // time through SdkGson; only isECardPay() on the resulting object switches the
                    // flow.
                    MerChantEwalletObj ewalletObj = SdkGson.toObject(merchantWalletPayStrategy, MerChantEwalletObj.class);
                    if (ewalletObj != null) {
                        if (ewalletObj.isECardPay()) {
                            needBalanceVerify = true;
                        }
                    }
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e, "EP1956");
            }
        }

        // Example: if merchantWalletPayStrategy parses to an object whose isECardPay() is true,
        // the flow goes to SMS verification with h5cScene pay.ecard; every other case calls
        // pay(ctx, orderInfo, passwdFreeType), which records its own tracker entry.
        if (needBalanceVerify) {
            final BizType bizType = BizType.BIZ_VERIFY_SMS;
            // Unlike the other loading calls, the client arguments here are built with orderInfo,
            // so the loaded flow is tied to this order.
            Epay.prepareLoading(ctx, callBack, Epay.checkClientArgus(ctx, orderInfo), bizType, new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult result) {
                    JSONObject json = new JSONObject();
                    LogicUtil.jsonPut(json, "isCbgWalletBalancePay", Boolean.TRUE);
                    LogicUtil.jsonPut(json, "h5cScene", "pay.ecard");
                    ControllerRouter.route("verifySms", ctx, json, null);
                }
            }, true);
        } else {
            pay(ctx, orderInfo, passwdFreeType);
        }

    }

    /**
     * 同 {@link #ecardPay(Context, String, int)}，免密支付类型为1
     * @param orderInfo 订单信息
     */
    public void ecardPay(Context context, String orderInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.ECARD_PAY);
        // Records ECARD_PAY and then, through the delegate, ECARD_PAY_WITH_PASSWD_FREE, so one
        // call leaves two tracker entries.
        ecardPay(context, orderInfo, 1);
    }

    /**
     * 聚合执行部分简单的流程
     *
     * @param context
     * @param key     要执行的流程名称
     */
    public void execute(@NonNull Context context, @NonNull String key) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.EXECUTE_SINGLE_PARAM);
        // Delegates with null params, so this path never sets a WebTurbo config.
        execute(context, key, null);
    }

    /**
     * 聚合接口，开放部分特殊场景介入接口
     * @param context
     * @param key 对应场景名称
     * @param params 对应第二参，native_openWebTurbo为true时开启WebTurbo
     */
    public void execute(@NonNull Context context, @NonNull String key, @Nullable JSONObject params) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.EXECUTE);
        // optBoolean yields false when the key is missing or not a true boolean or "true" string,
        // so only an explicit true enables WebTurbo.
        if(params != null && params.optBoolean("native_openWebTurbo")){
            // Written to BaseData before Epay.execute runs, so the started flow can pick it up; it
            // turns on WebView preparation, resource preload, DNS prefetch and offline packages.
            BaseData.h5cWebTurboConfig =  new WebTurboConfig.Builder()
                        .enableWebViewPrepare(true)
                        .enableWebResourcePreload(true)
                        .enableDnsPrefetch(true)
                        .enableOfflinePkg(true)
                        .build();
        }
        // key and params are forwarded unchanged; which flow a key selects is decided inside
        // Epay.execute.
        Epay.execute(context, callBack, key, params);
    }

    /**
     * 模拟银联支付
     *
     * @param orderInfo   订单信息
     * @param payEnable
     */
    @Deprecated
    public void fakeUnionPay(Context context, String orderInfo, boolean payEnable) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.FAKE_UNION_PAY_WITH_SHOW_DETAIL);
        // Passes true in the isFakeUnion position whatever hideBalance set, and payEnable in the
        // card-enable position.
        Epay.pay9_1(context, callBack, orderInfo, null, payEnable, true, false, supportSwitchAccount, null, "pay.common");
    }

    /**
     * 同 {@link #fakeUnionPay(Context, String, boolean)}，第三参为false
     */
    public void fakeUnionPay(Context context, String orderInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.FAKE_UNION_PAY);
        // Records FAKE_UNION_PAY and then FAKE_UNION_PAY_WITH_SHOW_DETAIL through the delegate.
        fakeUnionPay(context, orderInfo, false);
    }

    /**
     * 是否隐藏余额部分
     * @param hide true，隐藏，false，展示
     */
    public EpayHelper hideBalance(boolean hide) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.HIDE_BALANCE);
        // Stored as isFakeUnion, which the pay and card methods forward; it affects only flows
        // started after this call, and the method returns this for chaining.
        isFakeUnion = hide;
        return this;
    }

    /**
     * 信用卡分期支付
     * @param context
     * @param params
     */
    public void instalPay(Context context, String params) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.INSTAL_PAY);
        // Differs from pay by passing false for isFakeUnion and for the switch-account position,
        // true in the boolean between them, and the scene pay.instal.
        Epay.pay9_1(context, callBack, params, null, false, false, true, false, null, "pay.instal");
    }

    public void invokeSdk(Context context, String cashierInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.INVOKE_SDK);
        // Scan-pay links go to scanPay, which records its own tracker entry; any other string goes
        // to Epay.invokeSdk without the isInvokeSdkLink check.
        if (isScanPayLink(cashierInfo)) {
            scanPay(context, cashierInfo);
        } else
            Epay.invokeSdk(context, callBack, cashierInfo);
    }

    public void manageAccountDetail(Context context) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.MANAGE_ACCOUNT_DETAIL);
        Wallet.manageAccountDetail(context, callBack);
    }

    public void manageBankCard(final Context context) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.MANAGE_BANK_CARD);
        Wallet.manageBankCard(context, callBack);
    }

    public void manageCBGAccountDetail(Context context) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.MANAGE_CBG_ACCOUNT_DETAIL);
        Wallet.manageCBGAccountDetail(context, callBack);
    }

    /**
     * 音乐实名认证
     * @param context
     * @param dataEventInfo 第三方自定义的追踪数据
     */
    public void musicRealNameAuth(final Context context, String dataEventInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.MUSIC_REAL_NAME_AUTH);
        // Same pattern as addCard: the tracking data goes into BaseData before the flow starts and
        // is not cleared here.
        BaseData.dataEventInfo = dataEventInfo;
        Epay.musicRealNameAuth(context, callBack);
    }

    /**
     * 开启自动续费，不传参数，同 {@link #openAutoRenewal(Context, String)}
     * @param context
     */
    public void openAutoRenewal(Context context) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.OPEN_AUTO_RENEWAL_SINGLE);
        openAutoRenewal(context, null);
    }

    /**
     * 开启自动续费
     * @param context
     * @param orderInfo 自动续费参数，为空时走renewal.pureOpen流程
     */
    public void openAutoRenewal(final Context context, String orderInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.OPEN_AUTO_RENEWAL);
        // An empty or null orderInfo runs the renewal.pureOpen flow through execute; otherwise
        // Epay.openAutoRenewal receives orderInfo and the unwrapped callback.
        if(TextUtils.isEmpty(orderInfo)) {
            // Keeps the original callback so the wrapper can forward to it and the field can be
            // restored afterwards.
            final EpayCallBack autoRenewalCall = callBack;
            // 包装回调，为结果标注自动续费业务类型
            callBack = event -> {
                event.biztype = BizType.BIZ_OPEN_AUTO_RENEWAL.type();
                autoRenewalCall.result(event);
            };
            // execute reads callBack and passes it to Epay.execute during this call, which is why
            // the wrapper has to be in the field at this moment.
            execute(context, "renewal.pureOpen");
            // Restoring right after means only the flow started above holds the wrapper; later
            // instance calls get the original callback.
            callBack = autoRenewalCall;
        } else
            Epay.openAutoRenewal(context, callBack, orderInfo);
    }

    /**
     * 从h5钱包内打开h5功能
     * @see #execute(Context, String)
     * @param context
     * @param params 通过jsbridge传递的参数。
     */
    public void openH5(Context context, String params) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.OPEN_H5);
        Epay.openH5(context, callBack, params);
    }

    /**
     * 网银支付
     * @param context
     * @param orderInfo 网银链接
     * @param cardExtraInfo 选卡配置
     */
    public void openH5OnLineBankPay(Context context, String orderInfo, String cardExtraInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.OPEN_H5_ONLINE_BANK_PAY);
        Epay.openH5OnLineBankPay(context, callBack, orderInfo, cardExtraInfo);

    }

    /**
     * 主动打开免密支付设置页面
     * @param context
     */
    public void openPasswdFreePay(Context context) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.OPEN_PASSWD_FREE_PAY);
        // The only difference from openPasswdFreePayWithoutUI is the final flag: false here, true
        // there.
        Epay.openPasswdFreePay(context, callBack, false);
    }

    /**
     * 主动打开免密支付设置页面免UI版本
     * @param context
     */
    public void openPasswdFreePayWithoutUI(Context context) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.OPEN_PASSWD_FREE_PAY_WITHOUT_UI);
        Epay.openPasswdFreePay(context, callBack, true);
    }

    /**
     * 免密签约静默开通
     * @param context
     */
    public void openUpAccount(Context context) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.OPEN_UP_ACCOUNT);
        Epay.openUpAccount(context, callBack);
    }

    /**
     * 静默开通免密并收单
     *
     * @param context
     * @param orderInfo 订单信息
     */
    public void passwdFreeOpenAndPay(Context context, String orderInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.PASSWD_FREE_OPEN_AND_PAY);
        // Same as passwdFreeOpenAndPayWithoutUI except for the final flag, which is false here.
        Epay.passwdFreeOpenAndPay(context, callBack, orderInfo, false);
    }

    /**
     * 静默开通免密并收单，免UI版本
     *
     * @param context
     * @param orderInfo 订单信息
     */
    public void passwdFreeOpenAndPayWithoutUI(Context context, String orderInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.PASSWD_FREE_OPEN_AND_PAY_WITHOUT_UI);
        Epay.passwdFreeOpenAndPay(context, callBack, orderInfo, true);
    }

    /**
     * 免密收单
     *
     * @param context
     * @param orderInfo 订单信息
     */
    public void passwdFreePay(Context context, String orderInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.PASSWD_FREE_PAY);
        Epay.passwdFreePay(context, callBack, orderInfo);
    }

    /**
     * 收银台收单，新版收银台{@link #pay(Context, String)}。
     * @param orderInfo 订单信息
     * @param cardEnable
     */
    @Deprecated
    public void pay(Context context, String orderInfo, boolean cardEnable) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.PAY_WITH_SHOW_DETAIL);
        // Passes cardEnable where pay passes false, and false where pay passes isFakeUnion.
        Epay.pay9_1(context, callBack, orderInfo, null, cardEnable, false, false, supportSwitchAccount, null, "pay.common");
    }

    /**
     * 收银台收单
     * @param orderInfo 订单信息
     */
    public void pay(Context context, String orderInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.PAY);
        // Scene pay.common with no card info; isFakeUnion and supportSwitchAccount are read at the
        // moment of this call.
        Epay.pay9_1(context, callBack, orderInfo, null, false, isFakeUnion, false, supportSwitchAccount, null, "pay.common");
    }

    /**
     * 预授权支付
     *
     * @param context
     * @param param
     * @see #pay
     */
    public void preAuthPay(Context context, String param) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.PRE_AUTH_PAY);
        Epay.preAuthPay(context, param, callBack);
    }

    /**
     * sdk钱包充值
     */
    @Deprecated
    public void prepayCard(final Context context) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.PREPAY_CARD);
        // After loading, routes to prepay on the activity supplied by the result rather than on
        // the passed-in context, with no JSON and no result callback.
        Epay.prepareLoading(context, callBack, Epay.checkClientArgus(context), BizType.BIZ_PRE_PAY, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                ControllerRouter.route("prepay", result.activity, null, null);
            }
        }, true);
    }

    /**
     * 扫码支付
     *
     * @param context
     * @param cashierInfo 二维码信息
     */
    public void scanPay(final Context context, String cashierInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.SCAN_PAY);
        Epay.scanPay(context, callBack, cashierInfo);
    }

    /**
     * 开通自动续费支付协议，使用自动续费协议进行支付
     * @param context 上下文
     * @param info 包含代签约链接的JO，参考Epay.openAutoRenewal
     */
    public void setAutoRenewalPaySequence(Context context, String info) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.SET_AUTO_RENEWAL_PAY_SEQUENCE);
        Epay.setAutoRenewalPaySequence(context, callBack, info);
    }

    /**
     * 设置免密支付限额
     */
    public void setPasswdFreePayLimit(Context context, String activeContent) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.SET_PASSWD_FREE_PAY_LIMIT);
        Epay.setPasswdFreePayLimit(context, callBack, activeContent);
    }

    /**
     * 商户主动开启明文静默协议支付
     * @param context 上下文
     * @param activeContent 免密类型数据，内部数据为：{"stateTimeStamp":"1503040293349","autoOpenSerial":"0000000","autoOpenTotalAmt":"00000","autoOpenMinAmt":"00000","autoOpenMaxAmt":"00000","autoOpenTotalCount":"00000","autoOpenState":"0000" }
     */
    public void setPasswdFreePaySequence(Context context, String activeContent) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.SET_PASSWD_FREE_PAY_SEQUENCE);
        Epay.setPasswdFreePaySequence(context, callBack, activeContent);
    }

    /**
     * 设置是否支持切换账户，默认为true
     *
     * @param supportSwitchAccount
     */
    public EpayHelper supportSwitchAccount(boolean supportSwitchAccount) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.SUPPORT_SWITCH_ACCOUNT);
        // Read by pay, fakeUnionPay and the pay10_1 overloads that forward it; returns this so it
        // can be chained before the pay call.
        this.supportSwitchAccount = supportSwitchAccount;
        return this;
    }


    /**
     * 切换支付方式
     *
     * @param context
     * @param cashierInfo
     */
    public void switchMethodPay(final Context context, String cashierInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.SWITCH_METHOD_PAY);
        Epay.switchMethodPay(context, callBack, cashierInfo);
    }

    /**
     * 刷脸修改支付限额
     *
     * @param context
     */
    public void updatePayLimitByFace(final Context context) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.UPDATE_PAY_LIMIT_BY_FACE);
        // Two-stage flow: loading first, then the face controller with the promote_limit JSON; the
        // face result goes straight to ExitUtil, and no separate callback is taken here.
        Epay.prepareLoading(context, callBack, Epay.checkClientArgus(context), BizType.BIZ_VERIFY_FACE, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                ControllerRouter.route("face", result.activity, ControllerJsonBuilder.getFaceJson("promote_limit", null), new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        // Success shows a toast on the result activity and then signals success;
                        // failure forwards the controller's code and message unchanged.
                        if (result.isSuccess) {
                            ToastResult.makeToast(result.activity, true, R.string.epaysdk_sdk_ver_suc).show();
                            ExitUtil.successCallback();
                        } else {
                            ExitUtil.failCallback(result.code, result.msg);
                        }
                    }
                });

            }
        }, true);
    }

    /**
     * 只做静默人脸比对，无需验密
     *
     * @param context
     * @param faceParams
     */
    public void verifyFace(Context context, String faceParams, String userEncryptInfo) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.VERIFY_FACE);
        Epay.verifyFace(context, callBack, faceParams, userEncryptInfo);
    }

    /**
     * 提现，默认提现成卡
     *
     * @param context
     */
    public void withdraw(Context context) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.WITHDRAW_DEFAULT);
        // Defaults withDrawCash to true and records two tracker entries, WITHDRAW_DEFAULT then
        // WITHDRAW.
        withdraw(context, true);
    }


    /**
     * 钱包提现
     * @param context
     * @param withDrawCash 是否提现成卡
     */
    public void withdraw(Context context, boolean withDrawCash) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.WITHDRAW);
        Epay.withdraw(context, callBack, withDrawCash);
    }

    /**
     * {@link #cashier_AddCard(Context, String)}
     * @deprecated
     */
    @Deprecated
    public void cashier_AddCard(Context context, String orderInfo ,boolean isCardEnalbe) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CASHIER_ADD_CARD_WITH_SHOW_DETAIL);
        Epay.cashier_AddCard(context, callBack, orderInfo,isCardEnalbe, isFakeUnion, 0, null);
    }

    /**
     * {@link #cashier_payQuickCard(Context, String, String)}
     * @deprecated
     */
    @Deprecated
    public void cashier_payQuickCard(Context context, String orderInfo, String needPayInfo, boolean isCardEnalbe) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CASHIER_PAY_QUICK_CARD_WITH_SHOW_DETAIL);
        // Passes isCardEnalbe in the card-enable position, false for the switch-account position,
        // and uses pay9_1, so no passwdFreeType is sent.
        Epay.pay9_1(context, callBack, orderInfo, needPayInfo, isCardEnalbe, isFakeUnion, false, false, null, "pay.card");
    }

    /**
     * {@link #cashier_AddCard(Context, String)}
     * @deprecated
     */
    @Deprecated
    public void cashier_AddCard(Context context, String orderInfo, int passwdFreeType) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CASHIER_ADD_CARD_WITH_PASSWD_FREE);
        Epay.cashier_AddCard(context, callBack, orderInfo, false, isFakeUnion, passwdFreeType, null);
    }

    /**
     * {@link #cashier_payQuickCard(Context, String, String)}
     * @deprecated
     */
    @Deprecated
    public void cashier_payQuickCard(Context context, String orderInfo, String needPayInfo, int passwdFreeType) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CASHIER_PAY_QUICK_CARD_WITH_PASSWD_FREE);
        // Unlike cashier_payQuickCard(Context, String, String), this overload forwards
        // supportSwitchAccount and the caller's passwdFreeType.
        Epay.pay10_1(context, callBack, orderInfo, needPayInfo, false, isFakeUnion, false, supportSwitchAccount, null, passwdFreeType, "pay.card");
    }

    /**
     * {@link #pay(Context, String)}
     * @param orderInfo
     * @param passwdFreeType
     * @deprecated
     */
    @Deprecated
    public void pay(Context context, String orderInfo, int passwdFreeType) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.PAY_WITH_PASSWD_FREE_SUPPORT);
        // Passes false in place of isFakeUnion, so hideBalance has no effect on this overload.
        Epay.pay10_1(context, callBack, orderInfo, null, false, false, false, supportSwitchAccount, null, passwdFreeType, "pay.common");
    }

    /**
     * @param orderInfo
     * @param passwdType
     * @param bankId
     */
    @Deprecated
    public void cashier_AddCard(Context context, String orderInfo, int passwdType, String bankId) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CASHIER_ADD_CARD_WITH_BANK_ID_AND_PASSWD_FREE);
        Epay.cashier_AddCard(context, callBack, orderInfo, false, isFakeUnion, passwdType, bankId);
    }

    /**
     * 同 {@link #cashier_AddCard(Context, String, int, String)}，免密支付类型为1
     * @param context
     * @param params
     * @param bankId
     */
    public void cashier_AddCard(Context context, String params, String bankId) {
        EpaySdkMethodTracker.recordMethodCall(EpaySdkMethod.CASHIER_ADD_CARD_WITH_BANK_ID);
        // Fixes passwdType to 1 and goes through the deprecated four-argument overload, so two
        // tracker entries are recorded.
        cashier_AddCard(context, params, 1, bankId);
    }
}
