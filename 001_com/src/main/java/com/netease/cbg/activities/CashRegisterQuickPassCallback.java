/*
 * Pay-result callback for the cash register that starts a quick-pass payment. onSuccess pulls the
 * SDK pay string from the server response and hands it to CashRegisterActivity.startQuickPassPay.
 * Where the string sits depends on whether the current product nests pay info under pay_info.
 */
package com.netease.cbg.activities;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONObject;

public class CashRegisterQuickPassCallback extends CashRegisterActivity.PayResultCallback {

    public static Thunder thunder;

    @SuppressLint("JSONGetValueError")
    @Override
    public void onSuccess(JSONObject data) {
        if (thunder != null) {
            Class[] paramTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, paramTypes, this, thunder, false, 13835)) {
                ThunderUtil.dropVoid(new Object[]{data}, paramTypes, this, thunder, false, 13835);
                return;
            }
        }
        ThunderUtil.canTrace(13835);
        try {
            // The nested layout is pay_info.quick_pass_pay_info.sdk_pay_info and the flat layout
            // is quick_pass_pay_info.sdk_pay_info. The strict getters throw on any missing key,
            // which lands in the catch below.
            if (cashRegisterActivity.currentProduct.isPayInfoNested()) {
                String payInfo = data.getJSONObject(
                        "pay_info").getJSONObject("quick_pass_pay_info").getString(
                        "sdk_pay_info");
                CashRegisterActivity.startQuickPassPay(cashRegisterActivity, payInfo);
            } else {
                String payInfo = data.getJSONObject("quick_pass_pay_info").getString(
                        "sdk_pay_info");
                CashRegisterActivity.startQuickPassPay(cashRegisterActivity, payInfo);
            }
        } catch (Exception e) {
            // Any failure, including a missing key, is treated as a failed payment and tracked.
            CashRegisterActivity.handlePayFailed(cashRegisterActivity);
            EventTracker.getInstance().trackAppException(e);
        }
    }

    final CashRegisterActivity cashRegisterActivity;

    CashRegisterQuickPassCallback(CashRegisterActivity cashRegisterActivity,
                                  Activity activity, String sourceNumber) {
        // PayResultCallback is an inner class of CashRegisterActivity, so its constructor needs
        // this qualified super call with the enclosing instance.
        cashRegisterActivity.super(activity, sourceNumber);
        this.cashRegisterActivity = cashRegisterActivity;
    }
}
