/*
 * Reads the channel type, a payToken and two flags from the business data. start either pays at
 * once with that token or opens the common entrance page under the key "otherpay".
 * setPayTokenAndExecute remembers the activity and passes the token to an OtherPayHandler. The
 * static dealResult later finds the running controller through ControllerRouter, marks that a
 * result arrived, and hands the result to deal with the remembered activity.
 */
package com.netease.epay.sdk.otherpay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.api.IOtherPayService;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.CommonEntranceActivity;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONObject;

/**
 * A pay in another channel ("wx" WeChat Pay, "union" UnionPay): with the channel's token from the
 * caller it pays at once; without one, the entrance page gets it first (GetOtherPayTokenAction).
 * The channel's result (OtherPayHandler) ends it.
 */
public class OtherPayController extends BaseController {
    public String type;
    public boolean needGetPayMethod;
    public boolean walletCombinedPay;
    public boolean hasReceivedPayResult;
    private final String payToken;
    private FragmentActivity payActivity;

    @Keep
    public OtherPayController(JSONObject data, ControllerCallback callback) {
        super(data, callback);
        type = data.optString("type");
        // Null rather than empty when the key is missing; start checks it with TextUtils.isEmpty,
        // so an empty token also takes the entrance-page path.
        payToken = data.optString("payToken", null);
        needGetPayMethod = data.optBoolean("needGetPayMethod");
        walletCombinedPay = data.optBoolean("walletCombinedPay");
    }

    @Keep
    @Override
    public void start(Context context) {
        super.start(context);
        if (TextUtils.isEmpty(payToken)) {
            CommonEntranceActivity.start(context, "otherpay", GetOtherPayTokenAction.class.getName(), null);
        } else {
            // Casts the start context to FragmentActivity, so this path needs start to receive
            // such an activity; any other context throws ClassCastException here.
            setPayTokenAndExecute((FragmentActivity) context, payToken);
        }
    }

    public void setPayTokenAndExecute(FragmentActivity activity, String token) {
        payActivity = activity;
        IOtherPayService service = new OtherPayHandler();
        // Only the exact string "union" selects UnionPay; any other type, including an empty one,
        // goes to WeChat Pay.
        if ("union".equals(type)) {
            service.unionPay(activity, token);
        } else {
            service.wxPay(activity, token);
        }
    }

    /** The channel's result, for the running other-channel pay. */
    public static void dealResult(ControllerResult result) {
        OtherPayController controller = ControllerRouter.getController("otherpay");
        // When no other-channel pay business is running, the result is dropped.
        if (controller == null) {
            return;
        }
        controller.hasReceivedPayResult = true;
        // payActivity is the activity set by setPayTokenAndExecute, or null if no pay was started;
        // in that case deal finishes nothing and only exits.
        controller.deal(new BaseEvent(result.code, result.msg, controller.payActivity));
    }

    @Override
    public void deal(BaseEvent event) {
        if (event.activity instanceof CommonEntranceActivity && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        exit(event);
    }
}
