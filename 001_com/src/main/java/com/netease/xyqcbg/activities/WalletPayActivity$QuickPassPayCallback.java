/*
 * Handles the server reply for a QuickPass order. It takes the SDK payment string from
 * pay_info.quick_pass_pay_info.sdk_pay_info and passes it to WalletPayActivity.invokeUnionPay. If
 * any step fails, the exception is reported and the activity is told the payment failed.
 */
package com.netease.xyqcbg.activities;

import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.loginapi.Tracker;

import org.json.JSONObject;

public class WalletPayActivity$QuickPassPayCallback extends WalletPayActivity.PayCallback {
    public static Thunder thunder;
    /**
     * The activity that is handed either the SDK string or the failure.
     */
    final WalletPayActivity activity;

    WalletPayActivity$QuickPassPayCallback(WalletPayActivity activity, Context context, boolean showLoading) {
        this.activity = activity;
        activity.super(context, showLoading);
    }

    @Override
    protected void onSuccess(JSONObject jsonObject) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, paramTypes, this, thunder, false, 11706)) {
                ThunderUtil.dropVoid(new Object[]{jsonObject}, paramTypes, this, thunder, false, 11706);
                return;
            }
        }

        try {
            // getJSONObject and getString throw when a key is missing or has the wrong type, so
            // any gap in this path goes to the catch.
            String sdkPayInfo = jsonObject.getJSONObject("pay_info").getJSONObject("quick_pass_pay_info").getString("sdk_pay_info");
            WalletPayActivity.invokeUnionPay(this.activity, sdkPayInfo);
        } catch (Exception e) {
            Tracker.get().reportException(e);
            // Reporting and invokePayFailed both run for every exception, including one thrown
            // inside invokeUnionPay.
            WalletPayActivity.invokePayFailed(this.activity);
        }

    }
}
