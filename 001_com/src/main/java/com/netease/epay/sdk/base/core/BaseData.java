package com.netease.epay.sdk.base.core;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.model.DemoteCfgData;
import com.netease.epay.sdk.base.model.H5cRoute;
import com.netease.epay.sdk.base.simpleimpl.EpayPermissionCallBack;
import com.netease.epay.sdk.h5c.AbsWebTurbo;
import com.netease.epay.sdk.h5c.WebTurboConfig;
import com.netease.epay.sdk.model.EmulatorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/** What the SDK knows for the whole process: the host app, the device, the user and settings. */
public class BaseData {
    private static final CustomerDataBus bus = new CustomerDataBus();
    private static String crosId;

    public static String appId;
    public static String appChannel;
    public static String appVersionFromSelf;
    public static String appNameFromSelf;
    public static String traceId;
    public static String accountId;
    public static String networkType;
    public static String uuid_HABO;
    public static String dataEventInfo;
    /** The kind of verification running inside a business, for the server (set by the verify controllers). */
    public static String subBizType;
    public static String extraH5Data;
    public static int screenOrientation;
    public static boolean pvSampled;
    public static double lon1;
    public static double lat1;
    public static String coun;
    public static String prov;
    public static String ct;
    public static AppConfig appConfig;
    public static DemoteCfgData sCfgData;
    public static EmulatorInfo emulatorInfo;
    public static List<H5cRoute> h5cRoutes;
    public static AbsWebTurbo h5cWebTurbo;
    public static WebTurboConfig h5cWebTurboConfig;
    public static Map<String, String> hostAppCookieMap = new HashMap<>();
    /** The payer's account as the cashier's home answer gave it. */
    public static String userName;
    public static String accountState;
    public static String accountMobile;
    public static boolean hasShortPwd;
    /** The order's amount before any deduction, as the cashier's home answer gave it. */
    public static java.math.BigDecimal originalAmount = java.math.BigDecimal.ZERO;
    /** Whether the SDK was started from the pay app itself. */
    public static boolean invokeByEpay;
    /** The agreements the cashier shows, as its home answer gave them. */
    public static com.netease.epay.sdk.base.model.GeneralAgreementInfos generalAgreementInfos;
    /** Whether the payer's account is real-name verified, as the cashier's home answer gave it. */
    public static boolean realName;
    /** The cards bound to the account. */
    public static ArrayList<Card> cardInfos = new ArrayList<>();
    /** How the order is deducted: "ALL", "PART" or "NONE". */
    public static String cbgDeductionType;
    public static String balanceDeductionAmount;
    public static String balanceDeductTitle;
    public static String balanceDeductAmount;
    /** The kind of payment ("preAuth" for a pre-authorisation). */
    public static String payType;
    /** A combined pay still has to get its wallet sub-order. */
    public static boolean firstQueryCombinationEpayOrder = true;
    public static boolean needValidateFree;
    /** When the pay methods last arrived (elapsed realtime), and who issues the pay certificate. */
    public static long localTimestampWhenGetPayMethods;
    public static String certificateProvider;
    /** The host app's name for the pay server, and whether the SDK was opened from a web page. */
    public static String appType;
    public static boolean invokeByH5;
    /** What the device told the pay server at sign-in: its id, risk info and fingerprint. */
    public static String deviceId;
    public static JSONObject riskInfo;
    public static JSONObject newFp;
    /** What the pay server last asked to be sent back with later requests. */
    public static String suggestAttach;
    public static Map<String, Object> eventTrackingMap;
    public static boolean permissionsObserved;
    public static EpayPermissionCallBack permissionCallBack;

    private BaseData() {
    }

    /** The data of the business started from outside; controllers may carry their own. */
    public static CustomerDataBus getBus() {
        return bus;
    }

    /** Makes the given business data the global one (after an account switch). */
    public static void updateDataBus(CustomerDataBus dataBus) {
        bus.copyFrom(dataBus);
    }

    /** The account of the running business, else the one the SDK last knew. */
    public static boolean isRealName() {
        return realName;
    }

    public static String getCurrentAccountId() {
        return bus.accountId != null ? bus.accountId : accountId;
    }

    /** One id for this process, tying its records together. */
    public static synchronized String getCrosId() {
        if (crosId == null) {
            crosId = UUID.randomUUID().toString();
        }
        return crosId;
    }

    public static void callExit(String code, String msg) {
        SdkExitKeeper.callExitFailed(code, msg);
    }

    public static void observeRequestPermissions(boolean observed, EpayPermissionCallBack callBack) {
        permissionsObserved = observed;
        permissionCallBack = callBack;
    }
}
