/*
 * Reads SMS or voice verification options from a JSON request, opens VerifySmsActivity with them,
 * and ends the flow when an event comes back. The constructor copies the request fields. start
 * saves the current subBizType, sets a new one for BIZ_VERIFY_SMS, and launches the activity with
 * a Bundle. deal finishes the activity, reports the result, and restores the saved subBizType, so
 * it relies on start having run first. uploadPreVerifyEvent is separate from this flow and sends a
 * data-collection event only for combined payments.
 */
package com.netease.epay.sdk.sms;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.biz.DataCollectBiz;
import com.netease.epay.sdk.biz.EnterPreVerifyDataCollectBiz;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.model.BizType;

import org.json.JSONObject;

public class VerifySmsController extends BaseController {
    private String uuid;
    private String title;
    private String tips;
    private boolean isVoice;
    private boolean isCbgCombinePay;
    public boolean isCbgWalletBalancePay;
    private boolean isFullPage;
    private String mobileMask;
    private String quickPayId;
    private String businessType;
    private String payAmount;
    private String payMethod;

    @Keep
    public VerifySmsController(JSONObject request, ControllerCallback callback) {
        super(request, callback);
        // optString without a fallback gives an empty string when "uuid" is absent.
        uuid = request.optString("uuid");
        // A null fallback keeps a missing title or tips as null in the Bundle, not an empty
        // string.
        title = request.optString("title", null);
        tips = request.optString("tips", null);
        isVoice = request.optBoolean("isVoice", false);
        isCbgCombinePay = request.optBoolean("isCbgCombinePay", false);
        isCbgWalletBalancePay = request.optBoolean("isCbgWalletBalancePay", false);
        // 未传isFullPage时，钱包余额支付默认全屏
        isFullPage = request.optBoolean("isFullPage", isCbgWalletBalancePay);
        mobileMask = request.optString("mobile");
        quickPayId = request.optString("quickPayId");
        // payAmount and payMethod are never put in the Bundle; they are only read by
        // uploadPreVerifyEvent.
        businessType = request.optString("businessType", "");
        payAmount = request.optString("payAmount", "");
        payMethod = request.optString("payMethod", "");
    }

    /**
     * The backup is taken before the biz check, so deal restores the old value even when this
     * method changed nothing.
     */
    private void setupSubBizType() {
        backupBizType = BaseData.subBizType;
        if (CoreData.biz != BizType.BIZ_VERIFY_SMS) {
            return;
        }

        String type = (isVoice ? "Vvc" : "Sms");
        // Example: isVoice=false with no "mobile" in the request gives "validateProtectSms".
        BaseData.subBizType = "validate" + ((TextUtils.isEmpty(mobileMask)) ? "Protect" : "QuickPay") + type;
    }

    @Override
    public void deal(BaseEvent event) {
        // Closes the verification screen unless it is already finishing, before the result is
        // reported.
        if (event.activity != null && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        // With no callback, the whole SDK exits with the event; otherwise only the event's code
        // and msg reach the caller.
        if (callback == null) {
            exitSDK(event);
        } else {
            exitByCallBack(new ControllerResult(event.code, event.msg));
        }
        // Runs after reporting, so the caller's subBizType comes back once the flow ends.
        BaseData.subBizType = backupBizType;
    }

    @Keep
    @Override
    public void start(Context context) {
        super.start(context);
        // subBizType is set before the activity launches, so the screen sees the
        // verification-specific value.
        setupSubBizType();
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("title", title);
        bundle.putString("tips", tips);
        bundle.putBoolean("isVoice", isVoice);
        bundle.putBoolean("isCbgCombinePay", isCbgCombinePay);
        bundle.putBoolean("isFullPage", isFullPage);
        bundle.putString("mobile", mobileMask);
        bundle.putString("quickPayId", quickPayId);
        bundle.putString("businessType", businessType);
        JumpUtil.go2Activity(context, VerifySmsActivity.class, bundle);
    }

    /**
     * Does nothing unless the request set isCbgCombinePay; isNewQuick picks the label, e.g. true
     * gives "newQuick".
     */
    public void uploadPreVerifyEvent(FragmentActivity activity, boolean isNewQuick) {
        if (!isCbgCombinePay) {
            return;
        }

        // The same label is sent as both verifiedItems and systemReturnVerifyName.
        String systemReturnVerifyName = isNewQuick ? "newQuick" : "MOBILE_SMS";
        new EnterPreVerifyDataCollectBiz("ENTER_PRE_VERIFY", new DataCollectBiz.DataProvider() {
            @Override
            public JSONObject provideData() {
                JSONObject dataObj = new JSONObject();
                LogicUtil.jsonPut(dataObj, "cashierName", "epaySdkAggregateCashier");
                LogicUtil.jsonPut(dataObj, "payMethod", payMethod);
                LogicUtil.jsonPut(dataObj, "verifiedItems", systemReturnVerifyName);
                LogicUtil.jsonPut(dataObj, "systemReturnVerifyName", systemReturnVerifyName);
                LogicUtil.jsonPut(dataObj, "payAmount", payAmount);
                return dataObj;
            }
        }).execute(activity);
    }
}
