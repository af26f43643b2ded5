/*
 * Pay-result callback for the cash register that starts a wxpay payment from the response's
 * sdk_pay_info string through CashRegisterActivity.startWxPay. The two response layouts fail
 * differently. The nested one uses throwing getters and shows a toast on error, while the flat one
 * uses opt lookups and calls handlePayFailed.
 */
package com.netease.cbg.activities;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;

import org.json.JSONObject;

public class CashRegisterWxPayCallback extends CashRegisterActivity.PayResultCallback {
    public static Thunder thunder;

    final CashRegisterActivity cashRegisterActivity;

    @SuppressLint("JSONGetValueError")
    @Override
    public void onSuccess(JSONObject data) {
        if (thunder != null) {
            Class[] paramTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, paramTypes, this, thunder, false, 12516)) {
                ThunderUtil.dropVoid(new Object[]{data}, paramTypes, this, thunder, false, 12516);
                return;
            }
        }
        ThunderUtil.canTrace(12516);
        if (cashRegisterActivity.currentProduct.isPayInfoNested()) {
            try {
                CashRegisterActivity.startWxPay(cashRegisterActivity,
                        data.getJSONObject("pay_info").getJSONObject("wxpay_pay_info").getString("sdk_pay_info"));
            } catch (Exception e) {
                ToastUtils.showToastRes(getContext(), R.string.tip_pay_faile);
                EventTracker.getInstance().trackAppException(e);
            }
        } else {
            // For example, {"wxpay_pay_info":{"sdk_pay_info":"s"}} starts the payment with s,
            // while a missing object or key goes to handlePayFailed.
            JSONObject jo = data.optJSONObject("wxpay_pay_info");
            if (jo != null && jo.has("sdk_pay_info")) {
                String payInfo = jo.optString("sdk_pay_info");
                CashRegisterActivity.startWxPay(cashRegisterActivity, payInfo);
            } else {
                CashRegisterActivity.handlePayFailed(cashRegisterActivity);
            }
        }
    }

    CashRegisterWxPayCallback(CashRegisterActivity cashRegisterActivity,
                              Activity activity, String sourceNumber) {
        // The qualified super call ties the inner PayResultCallback to its enclosing
        // CashRegisterActivity; the same instance is also kept in the field for onSuccess.
        cashRegisterActivity.super(activity, sourceNumber);
        this.cashRegisterActivity = cashRegisterActivity;
    }

}
