/*
 * Handles a successful pay request for the quick-pass route. It reads sdk_pay_info from inside
 * quick_pass_pay_info and starts the union SDK payment with it. When the static thunder is set and
 * ThunderUtil.canDrop accepts the call, the whole body is handed to ThunderUtil.dropVoid instead.
 */
package com.netease.cbg.activities;

import android.app.Activity;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import dranera.MainThreadErrorCatcher;

import org.json.JSONObject;

public class QuickPassPayCallback extends WalletPayActivity.PayRequestCallback {
    public static Thunder thunder;
    final WalletPayActivity payActivity;

    QuickPassPayCallback(WalletPayActivity payActivity, Activity activity, String tag) {
        // PayRequestCallback is an inner class of WalletPayActivity, so its constructor needs an
        // enclosing instance, given by this qualified super call.
        payActivity.super(activity, tag);
        this.payActivity = payActivity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{json}, new Class[]{JSONObject.class}, this, thunder,
                false, 526)) {
            try {
                // getJSONObject and getString throw when either key is missing, which reaches the
                // catch and reports the payment as failed.
                WalletPayActivity.startUnionSdkPay(this.payActivity, json.getJSONObject("quick_pass_pay_info").getString("sdk_pay_info"));
            } catch (Exception e) {
                WalletPayActivity.handlePayFailed(this.payActivity);
                MainThreadErrorCatcher.reportException(e);
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{json}, new Class[]{JSONObject.class}, this, thunder, false, 526);
        }
    }
}
