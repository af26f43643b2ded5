/*
 * Checks outgoing order payment requests against a verification policy step before they are sent.
 * When a request to sign_pay.htm or pay.htm (or a WeChat or online-banking channel accepted by the
 * helpers) qualifies, intercept fetches a VerifyPolicys list through PayMethodVerifyBiz.
 * handleVerifyPolicies then runs the policies one at a time through the "risk" controller. After
 * each success it merges the returned params into originalParams and posts the next index to the
 * main thread. When the index passes the end it fills the pending params and calls
 * onInterceptSuccess; a failure goes to onRiskBlock and dispatchVerifyFailure. Every path shown
 * that ends the chain sets the shared static PayCrossModuleData.isPayMethodVerifySuccess to false,
 * and shouldIntercept reads that flag for pay.htm.
 */
package com.netease.epay.sdk.pay.netpreintercepter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.BaseVerifyPolicy;
import com.netease.epay.sdk.base.model.FingerprintDto;
import com.netease.epay.sdk.base.model.RiskChallengeType;
import com.netease.epay.sdk.base.model.RiskNotice;
import com.netease.epay.sdk.base.model.RiskVerify;
import com.netease.epay.sdk.base.network.INetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.network.netpreintercepter.RequestInterceptor;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.SdkGson;
import com.netease.epay.sdk.base_pay.PayCrossModuleData;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.base_pay.biz.TrackEventBiz;
import com.netease.epay.sdk.base_pay.model.VerifyPolicys;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.biz.PayMethodVerifyBiz;
import com.netease.epay.sdk.pay.ui.PayingActivity;
import com.netease.epay.sdk.pay.ui.card.CardPayActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class PayMethodVerifyRequestInterceptor implements RequestInterceptor {
    private static final String TAG = "PayMethodVerifyRequestInterceptor";

    /**
     * 构建埋点需要的 riskTrackEventData 数据
     */
    private JSONObject buildRiskTrackEventData(FragmentActivity activity, JSONObject originalParams, String quickPayId, int index, BaseVerifyPolicy baseVerifyPolicy) {
        // Builds the tracking object for a single policy. originVerifyName is always empty, and
        // verifyItems holds exactly one entry naming the base item. For example, a policy whose
        // baseVerifyItem is "SMS" yields verifyItems [{"name":"SMS"}].
        JSONObject riskTrackEventData = new JSONObject();
        LogicUtil.jsonPut(riskTrackEventData, "payMethod", "newQuick");
        // A null or empty quickPayId is stored as "" rather than being omitted.
        LogicUtil.jsonPut(riskTrackEventData, "quickPayId", TextUtils.isEmpty(quickPayId) ? "" : quickPayId);
        LogicUtil.jsonPut(riskTrackEventData, "bankId", originalParams.optString("bankId", ""));
        // Real-name status is stored as the string "true" or "false", not as a boolean.
        LogicUtil.jsonPut(riskTrackEventData, "isRealNameUrsAccountId", BaseData.isRealName() ? "true" : "false");
        LogicUtil.jsonPut(riskTrackEventData, "systemReturnVerifyName", baseVerifyPolicy.baseVerifyItem);
        LogicUtil.jsonPut(riskTrackEventData, "originVerifyName", "");
        LogicUtil.jsonPut(riskTrackEventData, "switchVerifyName", baseVerifyPolicy.switchVerifyItem);
        JSONArray verifyItems = new JSONArray();
        JSONObject verifyItem = new JSONObject();
        LogicUtil.jsonPut(verifyItem, "name", baseVerifyPolicy.baseVerifyItem);
        verifyItems.put(verifyItem);
        LogicUtil.jsonPut(riskTrackEventData, "verifyItems", verifyItems);
        return riskTrackEventData;
    }

    /**
     * Decides where a failed verification goes after the caller has already passed it to
     * onRiskBlock on the verify callback. A null response is only logged.
     */
    static void dispatchVerifyFailure(String url, InterceptCallback interceptCallback, FragmentActivity activity, NewBaseResponse riskResponse) {
        if (riskResponse == null) {
            LogUtil.e(TAG, "dispatchVerifyFailure riskResponse is null");
            return;
        }
        // True only for these two exact url strings; any other url, including a longer path,
        // counts as a non-channel url.
        boolean isChannelPayApi = "sign_pay.htm".equals(url) || "pay.htm".equals(url);
        // For a channel url with retcode 050002, activities above CardPayActivity are cleared when
        // it is on the stack, then PayingActivity is opened.
        if (isChannelPayApi && TextUtils.equals(riskResponse.retcode, "050002")) {
            if (FrameworkActivityManager.getInstance().isExistTargetClass(CardPayActivity.class)) {
                FrameworkActivityManager.getInstance().popAndFinishAboveTargetClass(CardPayActivity.class);
            }
            PayingActivity.startActivity(activity);
            return;
        }
        // Other channel-url failures stop here. A non-channel failure is forwarded only when both
        // interceptCallback and its originalCallback are non-null.
        if (isChannelPayApi || interceptCallback == null || interceptCallback.originalCallback == null) {
            return;
        }
        interceptCallback.originalCallback.onRiskBlock(activity, riskResponse);
    }

    /**
     * Creates riskType if it is absent and marks both response and riskType as coming from the
     * base verify. It then maps the item name onto one riskType field. Both arguments must be
     * non-null. An unrecognised name sets only the two flags. For example, "QUICK_PAY_SMS" sets
     * smsContent to "QUICK_PAY_SMS" and isQuickPayMobile to true.
     */
    public static void fillRiskTypeByVerifyPolicy(NewBaseResponse<?> response, BaseVerifyPolicy baseVerifyPolicy) {
        if (response.riskType == null) {
            response.riskType = new RiskChallengeType();
        }

        response.riskFromVerify = true;
        response.riskType.fromBaseVerify = true;

        // Each comparison calls equals on the constant, so a null baseVerifyItem matches no branch
        // and does not throw.
        String verifyItem = baseVerifyPolicy.baseVerifyItem;
        if ("PAY_PASSWORD".equals(verifyItem)) {
            response.riskType.pwd = baseVerifyPolicy.baseVerifyItem;
        } else if ("SHORT_PAY_PASSWORD".equals(verifyItem)) {
            response.riskType.shortPwd = baseVerifyPolicy.baseVerifyItem;
        } else if ("SMS".equals(verifyItem) || "MOBILE_SMS".equals(verifyItem) || "QUICK_PAY_SMS".equals(verifyItem)) {
            response.riskType.smsContent = baseVerifyPolicy.baseVerifyItem;
            if ("QUICK_PAY_SMS".equals(verifyItem)) {
                response.riskType.isQuickPayMobile = true;
            }
        } else if ("FACE_RECOGNITION".equals(verifyItem)) {
            response.riskType.faceType = baseVerifyPolicy.baseVerifyItem;
        } else if ("BIOMETRICS".equals(verifyItem)) {
            // BIOMETRICS stores no item name. It builds a FingerprintDto from the PayData
            // fingerprint flags only when none exists; an existing one is left unchanged.
            if (response.riskType.fingerPrint == null) {
                response.riskType.fingerPrint = new FingerprintDto();
                response.riskType.fingerPrint.isCanSetFingerprintPay = PayData.isCanSetFingerprintPay;
                response.riskType.fingerPrint.isCanUseFingerprintPay = PayData.isCanUseFingerprintPay;
                response.riskType.fingerPrint.isOpenFingerprintPay = PayData.isOpenFingerprintPay;
            }
        } else if ("MOBILE_VVC".equals(verifyItem)) {
            response.riskType.voiceContent = baseVerifyPolicy.baseVerifyItem;
        } else if ("QUICK_PAY_VVC".equals(verifyItem)) {
            response.riskType.voiceQPContent = baseVerifyPolicy.baseVerifyItem;
            response.riskType.isQuickPayMobile = true;
        } else if ("RISK_VERIFY_FACE_RECOGNITION".equals(verifyItem)) {
            // An existing RiskVerify is reused. Its URL and message are overwritten only when
            // baseItemRelateInfo is present.
            if (response.riskType.riskVerify == null) {
                response.riskType.riskVerify = new RiskVerify();
            }
            if (baseVerifyPolicy.baseItemRelateInfo != null) {
                response.riskType.riskVerify.riskVerifyFaceDetectUrl = baseVerifyPolicy.baseItemRelateInfo.riskVerifyFaceDetectUrl;
                response.riskType.riskVerify.riskVerifyFaceDetectMsg = baseVerifyPolicy.baseItemRelateInfo.riskVerifyFaceDetectMsg;
            }
        } else if ("RISK_NOTICE".equals(verifyItem)) {
            // Same as the face-recognition branch: an existing RiskNotice is kept, and the token
            // and message are copied only when relate info exists.
            if (response.riskType.riskNotice == null) {
                response.riskType.riskNotice = new RiskNotice();
            }
            if (baseVerifyPolicy.baseItemRelateInfo != null) {
                response.riskType.riskNotice.riskNoticeToken = baseVerifyPolicy.baseItemRelateInfo.riskNoticeToken;
                response.riskType.riskNotice.riskNoticeMsg = baseVerifyPolicy.baseItemRelateInfo.riskNoticeMsg;
            }
        }
    }

    /**
     * Handles one step of the serial chain; startIndex is the position in
     * verifyPolicys.baseVerifyPolicy. Each call builds a fresh response and riskJson from
     * riskRequiredParams. Results from earlier steps survive only through originalParams, which
     * collects each step's otherParams.
     */
    private void handleVerifyPolicies(String url, int startIndex, FragmentActivity activity, VerifyPolicys verifyPolicys, JSONObject riskRequiredParams, JSONObject originalParams, INetCallback axiomCallback, InterceptCallback interceptCallback) {
        NewBaseResponse response = new NewBaseResponse("050003", "\u7ed1\u5b9a\u94f6\u884c\u5361\u5e76\u652f\u4ed8\u9700\u8981\u9a8c\u8bc1\u7528\u6237\u4fe1\u606f");
        JSONObject riskJson = ControllerJsonBuilder.getRiskJson(riskRequiredParams, response, ControllerRouter.getTopBus());
        // pendingParams is the same object held under riskJson's interceptedParams, so the later
        // puts on it show up in riskJson. If it is absent, a new one is created and attached
        // first.
        JSONObject pendingParams = riskJson.optJSONObject("interceptedParams");
        if (pendingParams == null) {
            pendingParams = new JSONObject();
            LogicUtil.jsonPut(riskJson, "interceptedParams", pendingParams);
        }

        ArrayList<BaseVerifyPolicy> baseVerifyPolicy = verifyPolicys.baseVerifyPolicy;
        // Ends the chain once every policy has passed. With two policies, calls with index 0 and 1
        // route to the risk controller, and the call with index 2 lands here.
        if (startIndex >= baseVerifyPolicy.size()) {
            // For a partial combined payment, payMethod, balanceAmount and combinePayMethod are
            // copied from riskJson; otherwise payMethod is fixed to "quickpay".
            if (PayData.selectPartialCombinePay()) {
                LogicUtil.jsonPut(pendingParams, "payMethod", riskJson.optString("payMethod"));
                LogicUtil.jsonPut(pendingParams, "balanceAmount", riskJson.optString("balanceAmount"));
                LogicUtil.jsonPut(pendingParams, "combinePayMethod", riskJson.optString("combinePayMethod"));
            } else {
                LogicUtil.jsonPut(pendingParams, "payMethod", "quickpay");
            }
            // The marker is written before onInterceptSuccess resumes the request, so the resumed
            // request carries it.
            LogicUtil.jsonPut(originalParams, "hasInterceptorPendingParams", true);
            interceptCallback.onInterceptSuccess();
            PayCrossModuleData.isPayMethodVerifySuccess = false;
            return;
        }

        BaseVerifyPolicy baseVerifyPolicyItem = baseVerifyPolicy.get(startIndex);
        // optString returns "" when the key is missing, so quickPayId is never null here.
        String quickPayId = originalParams.optString("quickPayId");
        // 填充 riskTrackEventData
        LogicUtil.jsonPut(riskJson, "riskTrackEventData", buildRiskTrackEventData(activity, originalParams, quickPayId, startIndex, baseVerifyPolicyItem));
        // 填充 riskVerifyDataCollectInfo
        JSONObject dataCollectInfoJson = new JSONObject();
        // Round-trips through Gson to a JSON string and back so the fields can be merged into an
        // org.json object. If the conversion throws, only the fields put below remain.
        if (verifyPolicys.riskVerifyDataCollectInfo != null) {
            try {
                String riskVerifyDataCollectInfoJsonStr = SdkGson.getGson().toJson(verifyPolicys.riskVerifyDataCollectInfo);
                JSONObject riskVerifyDataCollectInfoJson = new JSONObject(riskVerifyDataCollectInfoJsonStr);
                LogicUtil.jsonPutAll(dataCollectInfoJson, riskVerifyDataCollectInfoJson);
            } catch (Exception e) {
                // ignore
            }
        }
        LogicUtil.jsonPut(dataCollectInfoJson, "bankId", originalParams.optString("bankId", ""));
        LogicUtil.jsonPut(dataCollectInfoJson, "quickPayId", quickPayId);
        // combinePayMethod is read from the interceptedParams that getRiskJson supplied for this
        // step.
        if ("abroadpay".equals(pendingParams.optString("combinePayMethod"))) {
            LogicUtil.jsonPut(dataCollectInfoJson, "payMethod", "abroadpay");
        } else {
            LogicUtil.jsonPut(dataCollectInfoJson, "payMethod", "newQuick");
        }
        LogicUtil.jsonPut(dataCollectInfoJson, "systemReturnVerifyName", baseVerifyPolicyItem.baseVerifyItem);
        // Both counts are strings and nowVerifyNumber is 1-based. With 3 policies at startIndex 1,
        // they are "3" and "2".
        LogicUtil.jsonPut(dataCollectInfoJson, "needVerifyNumber", String.valueOf(baseVerifyPolicy.size()));
        LogicUtil.jsonPut(dataCollectInfoJson, "nowVerifyNumber", String.valueOf(startIndex + 1));
        // Falls back to BaseData.balanceDeductAmount when riskJson has no balanceAmount.
        LogicUtil.jsonPut(dataCollectInfoJson, "balance", riskJson.optString("balanceAmount", BaseData.balanceDeductAmount));
        TrackEventBiz.addCbgCollectPayData(dataCollectInfoJson, BaseData.balanceDeductAmount, riskRequiredParams);
        // Runs after the abroadpay/newQuick choice, so any cbgDeductionType other than "NONE"
        // (null included) overwrites payMethod with "balanceCombinePay".
        if (!TextUtils.equals("NONE", BaseData.cbgDeductionType)) {
            LogicUtil.jsonPut(dataCollectInfoJson, "payMethod", "balanceCombinePay");
        }
        LogicUtil.jsonPut(riskJson, "riskVerifyDataCollectInfo", dataCollectInfoJson);

        // 根据验证策略填充 response 的 riskType
        fillRiskTypeByVerifyPolicy(response, baseVerifyPolicyItem);
        // 填充 interceptedParams: verifyItem/switchVerifyItem/quickPayId/mobile/orderId/sessionId/platformId/bankId
        LogicUtil.jsonPut(pendingParams, "verifyItem", baseVerifyPolicyItem.baseVerifyItem);
        LogicUtil.jsonPut(pendingParams, "switchVerifyItem", baseVerifyPolicyItem.switchVerifyItem);
        LogicUtil.jsonPut(pendingParams, "quickPayId", quickPayId);
        // Only non-empty values are copied; a key that is missing or empty in originalParams is
        // not written at all.
        for (String fieldKey : new String[]{"orderId", "sessionId", "platformId", "bankId"}) {
            String jsonValue = originalParams.optString(fieldKey);
            if (!TextUtils.isEmpty(jsonValue)) {
                LogicUtil.jsonPut(pendingParams, fieldKey, jsonValue);
            }
        }
        // mobile is set only when the policy carries relate info.
        if (baseVerifyPolicyItem.baseItemRelateInfo != null) {
            LogicUtil.jsonPut(pendingParams, "mobile", baseVerifyPolicyItem.baseItemRelateInfo.maskMobile);
        }

        // The verify callback's updateRiskParam may replace riskJson before the risk controller
        // receives it.
        ControllerRouter.route("risk", activity, axiomCallback.updateRiskParam(activity, riskJson), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult controllerResult) {
                if (controllerResult.isSuccess) {
                    // 合并验证结果返回的参数
                    JSONObject otherParams = controllerResult.otherParams;
                    if (otherParams != null) {
                        // Merging into originalParams lets the next policy step and the resumed
                        // request see what this verification returned.
                        LogicUtil.jsonPutAll(originalParams, otherParams);
                    }

                    // 切回主线程处理下一个验证策略
                    final int nextIndex = startIndex + 1;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // If the activity is finishing or destroyed, the chain stops here: it
                            // only logs and resets the flag, and interceptCallback is not called.
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                // 成功，继续处理下一个验证策略
                                handleVerifyPolicies(url, nextIndex, activity, verifyPolicys, riskRequiredParams, originalParams, axiomCallback, interceptCallback);
                            } else {
                                LogUtil.e(TAG, "Activity destroyed before next verify policy");
                                PayCrossModuleData.isPayMethodVerifySuccess = false;
                            }
                        }
                    });
                } else {
                    // 传递快捷支付 id
                    PayController payController = (PayController) ControllerRouter.getController("pay");
                    // The pay controller may not be registered, so the quickPayId hand-off is
                    // skipped when getController returns null.
                    if (payController != null) {
                        payController.quickPayId = quickPayId;
                    }
                    PayCrossModuleData.isPayMethodVerifySuccess = false;
                    // Wraps the controller's code, msg and obj into a response. It is reported to
                    // the verify callback first and then routed by dispatchVerifyFailure.
                    NewBaseResponse riskResponse = new NewBaseResponse(controllerResult.code, controllerResult.msg);
                    riskResponse.internalObj = controllerResult.obj;
                    // 走验证失败逻辑
                    axiomCallback.onRiskBlock(activity, riskResponse);
                    // 分发验证失败结果
                    dispatchVerifyFailure(url, interceptCallback, activity, riskResponse);
                }
            }
        });
    }

    /**
     * Checks run in order. The WeChat and online-banking helpers win first. Otherwise the request
     * qualifies only when newQuickPayMergeVerify is on and the url is sign_pay.htm or pay.htm.
     * pay.htm additionally needs isPayMethodVerifySuccess. Finally, originalParams must be a
     * JSONObject whose bizType is "order". For example, pay.htm with the flag false returns false.
     */
    @Override
    public boolean shouldIntercept(String url, Object originalParams) {
        // 判断微信支付特殊处理的通道
        if (WxInterceptorHelper.check(url, originalParams)) {
            return true;
        }
        // 判断网银支付特殊处理的通道
        if (EbankInterceptorHelper.check(url, originalParams)) {
            return true;
        }

        if (!PayData.newQuickPayMergeVerify
                || (!"sign_pay.htm".equals(url) && !"pay.htm".equals(url))) {
            return false;
        }

        // 如果是通过 pay 接口进入安全验证的，则仅在 isPayMethodVerifySuccess=true 上才拦截
        if ("pay.htm".equals(url) && !PayCrossModuleData.isPayMethodVerifySuccess) {
            return false;
        }

        try {
            if (!(originalParams instanceof JSONObject)) {
                return false;
            }
            JSONObject originalParamsJson = (JSONObject) originalParams;
            return "order".equals(originalParamsJson.optString("bizType"));
        } catch (Throwable e) {
            // 如果解析异常，则不拦截，继续走原来的流程
            LogUtil.e(TAG, "shouldIntercept parse bizType error", e);
            return false;
        }
    }

    /**
     * Copies the original params into riskRequiredParams before the policy request runs. The
     * callback is wrapped so that everything except success is forwarded to the business caller's
     * original callback.
     */
    @Override
    public void intercept(String url, Object originalParams, FragmentActivity activity, InterceptCallback interceptCallback) {
        LogUtil.d(TAG, "Intercepting request for verification: " + url);

        final JSONObject riskRequiredParams = new JSONObject();
        LogicUtil.jsonPutAll(riskRequiredParams, (JSONObject) originalParams);
        new PayMethodVerifyBiz().execute(activity, (JSONObject) originalParams, new WrapperINetCallback<VerifyPolicys>(interceptCallback.originalCallback) {
            @Override
            public Class targetResponseClass() {
                return VerifyPolicys.class;
            }

            @Override
            public void success(FragmentActivity activity, VerifyPolicys verifyPolicys) {
                // A null or empty policy list is reported to Sentry. The request then continues
                // without verification and the flag is cleared.
                if (verifyPolicys == null || verifyPolicys.baseVerifyPolicy == null || verifyPolicys.baseVerifyPolicy.isEmpty()) {
                    ExceptionUtil.uploadSentry("EP1983", "verifyPolicys is null");
                    interceptCallback.onInterceptSuccess();
                    PayCrossModuleData.isPayMethodVerifySuccess = false;
                    return;
                }
                // 需要将验证策略串行处理，直到前面的验证成功或者失败才需要处理下一个验证
                handleVerifyPolicies(url, 0, activity, verifyPolicys, riskRequiredParams, (JSONObject) originalParams, new PayMethodVerifyNetCallback(), interceptCallback);
            }
        });
    }
}
