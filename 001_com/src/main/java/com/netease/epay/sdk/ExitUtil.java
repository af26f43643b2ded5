/*
 * Ends an SDK session and reports its outcome to the host app. clearAll finishes SDK activities,
 * resets CoreData.biz, and then either tears down session state and runs the registered callback,
 * or, in wallet mode for codes outside the global exit set, only broadcasts a wallet refresh. The
 * success and fail helpers build an EpayEvent from the current biz before calling clearAll,
 * because clearAll replaces that biz. Callbacks are kept in a static map keyed by biz type string
 * and are removed as they fire.
 */
package com.netease.epay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.epay.sdk.base.api.ApiProxyManager;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.hybrid.outer.OuterHybrid;
import com.netease.epay.sdk.base.model.EpayBiz;
import com.netease.epay.sdk.base.util.CookieUtil;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.datac.SWBuilder;
import com.netease.epay.sdk.datac.soldier.PacManHelper;
import com.netease.epay.sdk.model.BizType;

import java.util.HashMap;
import java.util.Map;

public class ExitUtil {

    /**
     * One callback per biz type string; a later registration for the same type replaces the
     * earlier one.
     */
    private static final Map<String, EpayCallBack> callBackMap = new HashMap<>(8);

    /**
     * The activity pop runs on every call, but the rest runs only while biz is not ORIGINAL_BIZ,
     * so a repeated call after a finished session stops after finishing activities.
     */
    public static void clearAll(EpayEvent event) {
        FrameworkActivityManager.getInstance().popAndFinishAllActivityExceptKeeps();

        if (CoreData.biz == EpayBiz.ORIGINAL_BIZ) {
            return;
        }

        // Reset happens before the teardown, so the callback in sendEvent already sees
        // ORIGINAL_BIZ in CoreData.
        CoreData.biz = EpayBiz.ORIGINAL_BIZ;

        // Full teardown runs for any code in the global exit set, or outside wallet mode for any
        // code; otherwise only the refresh broadcast in the else branch is sent.
        if (ErrorConstant.gobalExitErrorCodes.contains(event.code) || !CoreData.isOnWalletMode) {
            if (BaseData.extraH5Data != null) {
                // A bundle is created when the event has none, so extraH5Data always reaches the
                // callback when it is set.
                if (event.bundle == null) {
                    event.bundle = new Bundle();
                }
                event.bundle.putString("key_epay_extraH5Data", BaseData.extraH5Data);
            }
            if (BaseData.h5cWebTurbo != null) {
                BaseData.h5cWebTurbo.destroy();
            }

            // For biztype 1 only, each saved host cookie with a non-null value is written back
            // through CookieUtil, then the map is emptied so the entries are not written again.
            if (event.biztype == 1) {
                if (BaseData.hostAppCookieMap != null && !BaseData.hostAppCookieMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : BaseData.hostAppCookieMap.entrySet()) {
                        if (entry.getValue() != null)
                            CookieUtil.setCookie(null, null, entry.getKey(), entry.getValue());
                    }
                    BaseData.hostAppCookieMap.clear();
                }
            }

            // Reporting and flushing come before controllers and loggers are cleared.
            reportWhenExit(event);

            DataCollect.flush();

            ControllerRouter.clearAllControllers();

            LogicUtil.finishPay();
            OuterHybrid.getInstance().clearCallBacks();
            EpayHelper.observeRequestPermissions(false, null);
            LogUtil.clearMsgLogging();
            ApiProxyManager.get().unRegisterAll();

            // The callback runs after controllers, hybrid callbacks and API proxies are cleared,
            // but before the H5c cookies are cleared on the next line.
            sendEvent(event);

            CookieUtil.clearH5cCookie();
        } else {
            // Any exception from the broadcast is passed to ExceptionUtil with the code shown
            // instead of propagating out of clearAll.
            try {
                Intent intent = new Intent("epaysdk.wallet.refresh");
                LocalBroadcastManager mLocalBroadManager = LocalBroadcastManager.getInstance(null);   //这里强行参数传Null
                if (mLocalBroadManager != null)
                    mLocalBroadManager.sendBroadcast(intent);
            } catch (Exception e) {
                ExceptionUtil.handleException(e, "EP1822");
            }
        }
    }

    /**
     * 上报退出信息
     */
    private static void reportWhenExit(EpayEvent eventorMap) {
        // Success goes to the success report; a failure with code FC0000 counts as a user exit,
        // and any other code, null included, counts as abnormal. Exceptions are swallowed so
        // reporting never stops the teardown.
        try {
            if (eventorMap.isSucc) {
                reportWhenSuccessExit();
            } else {
                if (!TextUtils.equals(eventorMap.code, "FC0000")) {
                    reportWhenAbnormalExit(eventorMap);
                } else {
                    reportWhenUserExit(eventorMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户退出
     */
    private static void reportWhenUserExit(EpayEvent eventorMap) {
        if (eventorMap == null) return;
        SWBuilder builder = new SWBuilder();
        builder.action("NEPUserExit_release");
        builder.errorCode(eventorMap.code);
        builder.errorDes(eventorMap.desp);
        builder.extra("sdkVerCode", String.valueOf(12562));
        builder.extra("hostPkg", BaseData.appId);
        builder.extra("screenOrientation", String.valueOf(BaseData.screenOrientation));
        builder.setLevel(1);
        PacManHelper.eat(builder.build());
    }

    /**
     * 非用户退出
     */
    private static void reportWhenAbnormalExit(EpayEvent eventorMap) {
        if (eventorMap == null)
            return;
        String sentryMsg = String.format("errorCode: %s, errorMsg: %s", eventorMap.code, eventorMap.desp);
        Map<String, String> map = new HashMap<>();
        map.put("errorCode", eventorMap.code);
        map.put("errorMsg", eventorMap.desp);
        ExceptionUtil.uploadSentry("EP0101_P", sentryMsg, map);
    }

    /**
     * 成功退出
     */
    private static void reportWhenSuccessExit() {
        SWBuilder builder = new SWBuilder();
        builder.action("NEPSuccessExit_release");
        builder.extra("sdkVerCode", String.valueOf(12562));
        builder.extra("hostPkg", BaseData.appId);
        builder.extra("screenOrientation", String.valueOf(BaseData.screenOrientation));
        builder.setLevel(1);
        PacManHelper.eat(builder.build());
    }

    public static void successCallback() {
        successCallback(null);
    }

    /**
     * biztype and apiScene must be read here, before clearAll sets CoreData.biz to ORIGINAL_BIZ.
     */
    public static void successCallback(String quickPayId, Object obj) {
        EpayEvent event = new EpayEvent();
        event.biztype = CoreData.biz.type();
        event.apiScene = CoreData.biz.getApiScene();
        event.isSucc = true;
        event.quickPayId = quickPayId;
        event.obj = obj;
        clearAll(event);
    }

    public static void successCallback(String quickPayId) {
        EpayEvent event = new EpayEvent();
        event.biztype = CoreData.biz.type();
        event.apiScene = CoreData.biz.getApiScene();
        event.isSucc = true;
        event.quickPayId = quickPayId;
        clearAll(event);
    }

    public static void failCallback(String code, String desp) {
        EpayEvent event = new EpayEvent();
        event.biztype = CoreData.biz.type();
        event.apiScene = CoreData.biz.getApiScene();
        event.isSucc = false;
        event.code = code;
        event.desp = desp;
        clearAll(event);
    }

    public static void failCallback(String code, String desp, Object obj) {
        EpayEvent event = new EpayEvent();
        event.biztype = CoreData.biz.type();
        event.apiScene = CoreData.biz.getApiScene();
        event.isSucc = false;
        event.code = code;
        event.desp = desp;
        event.obj = obj;
        clearAll(event);
    }

    /**
     * Null callbacks are ignored, so a null cannot overwrite an existing registration.
     */
    public static synchronized void registerCallBack(EpayBiz biz, EpayCallBack callBack) {
        if (callBack != null) {
            callBackMap.put(biz.getBizType(), callBack);
        }
    }

    /**
     * Only the entry under the event's own biz type is removed before the call, so a callback can
     * register again from inside result.
     */
    private static void sendEvent(EpayEvent event) {
        //根据业务类型回调告知应用方
        String bizType = event.getBizType();
        EpayCallBack callBack = callBackMap.get(bizType);

        //没有对应回调时，退回到绑卡支付的回调
        if (callBack == null
                && BizType.BIZ_Epay.getBizType().equals(bizType)) {
            callBack = callBackMap.get(BizType.BIZ_ADD_CARD_PAY.getBizType());
        }

        if (callBack != null) {
            callBackMap.remove(bizType);
            callBack.result(event);
        }
    }

    public static void clearCallBacks() {
        callBackMap.clear();
    }
}
