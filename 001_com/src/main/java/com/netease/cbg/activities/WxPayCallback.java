/*
 * Handles a successful pay request for the WeChat route. It passes sdk_pay_info from inside
 * wxpay_pay_info to WalletPayActivity.startWxSdkPay, or reports a failed payment when that data is
 * missing. If the static thunder is set and ThunderUtil.canDrop accepts, ThunderUtil.dropVoid runs
 * instead.
 */
package com.netease.cbg.activities;

import android.app.Activity;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONObject;

public class WxPayCallback extends WalletPayActivity.PayRequestCallback {
    public static Thunder thunder;
    final WalletPayActivity payActivity;

    WxPayCallback(WalletPayActivity payActivity, Activity activity, String tag) {
        payActivity.super(activity, tag);
        this.payActivity = payActivity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{json}, new Class[]{JSONObject.class}, this, thunder,
                false, 524)) {
            JSONObject wxpay_pay_info = json.optJSONObject("wxpay_pay_info");
            // optJSONObject returns null rather than throwing, so a missing object or a missing
            // key is handled here as a failed payment without any exception.
            if (wxpay_pay_info == null || !wxpay_pay_info.has("sdk_pay_info")) {
                WalletPayActivity.handlePayFailed(this.payActivity);
            } else {
                WalletPayActivity.startWxSdkPay(this.payActivity, wxpay_pay_info.optString("sdk_pay_info"));
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{json}, new Class[]{JSONObject.class}, this, thunder, false, 524);
        }
    }
}
