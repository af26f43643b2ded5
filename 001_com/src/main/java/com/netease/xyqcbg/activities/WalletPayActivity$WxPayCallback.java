/*
 * Handles the server reply for a WeChat Pay order. It reads pay_info.wxpay_pay_info.sdk_pay_info
 * and hands that string to WalletPayActivity.invokeWxPay. On failure it shows a toast and reports
 * the exception, and tells the activity nothing more.
 */
package com.netease.xyqcbg.activities;

import android.content.Context;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.loginapi.ToastUtil;
import com.netease.loginapi.Tracker;

import org.json.JSONObject;

public class WalletPayActivity$WxPayCallback extends WalletPayActivity.PayCallback {
    public static Thunder thunder;
    /**
     * The activity that receives the SDK string.
     */
    final WalletPayActivity activity;

    WalletPayActivity$WxPayCallback(WalletPayActivity activity, Context context, boolean showLoading) {
        this.activity = activity;
        activity.super(context, showLoading);
    }

    @Override
    protected void onSuccess(JSONObject jsonObject) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, paramTypes, this, thunder, false, 11704)) {
                ThunderUtil.dropVoid(new Object[]{jsonObject}, paramTypes, this, thunder, false, 11704);
                return;
            }
        }

        try {
            // Any missing key or wrong type throws JSONException here and falls to the catch.
            String sdkPayInfo = jsonObject.getJSONObject("pay_info").getJSONObject("wxpay_pay_info").getString("sdk_pay_info");
            WalletPayActivity.invokeWxPay(this.activity, sdkPayInfo);
        } catch (Exception e) {
            // Unlike the QuickPass callback, there is no call to a failure method on the activity,
            // only the toast and the report.
            ToastUtil.show(this.getContext(), R.string.tip_pay_faile);
            Tracker.get().reportException(e);
        }

    }
}
