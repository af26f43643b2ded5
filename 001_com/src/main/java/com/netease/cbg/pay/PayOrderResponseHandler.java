/*
 * Handles a successful order response by choosing how to pay for one item. The branches are tried
 * in order. A response flagged full_pay_by_wallet goes to a wallet-binding check. Otherwise the
 * item's allowCredit, allowInstall and allowRefundCoupon flags select password-free pay, the
 * front-cashier pay type or the ADD_NEW_CARD pay type. If none applies, the cash register is
 * started with requestCode. WalletPayCallback reads the activity, item and requestCode again after
 * the password-free attempt.
 */
package com.netease.cbg.pay;

import android.app.Activity;
import android.content.Context;

import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.pay.PayItem;

import org.json.JSONObject;

public class PayOrderResponseHandler extends BaseHttpCallback {
    // Hot-patch hook; when set, ThunderUtil may replace a method's body.
    public static Thunder thunder;
    final Activity activity;
    final PayItem item;
    final int requestCode;

    PayOrderResponseHandler(Context context, String tag, final Activity activity, PayItem item, int requestCode) {
        super(context, tag);
        this.activity = activity;
        this.item = item;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Thunder patch = thunder;
        if (patch != null) {
            Class[] paramTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{response}, paramTypes, this, patch, false, 11814)) {
                ThunderUtil.dropVoid(new Object[]{response}, paramTypes, this, thunder, false, 11814);
                return;
            }
        }
        ThunderUtil.canTrace(11814);
        // The wallet flag wins over every item flag: a response with full_pay_by_wallet true and
        // an item with allowCredit true still goes to checkWalletBinding. optBoolean gives false
        // when the key is missing.
        if (response.optBoolean("full_pay_by_wallet")) {
            EpayPayHelper.checkWalletBinding(activity, response, item);
        } else if (item.allowCredit) {
            // The response is also handed to WalletPayCallback so a failed attempt can fall back
            // to the cash register.
            EpayPayHelper.payWithPasswdFree(activity, response, response, item, new WalletPayCallback(this, response));
        } else if (item.allowInstall) {
            EpayPayHelper.payByType(activity, PayType.PAY_TYPE_CASHIER_FRONT_PAY, response, response, item, new ResultCallback<Boolean>() {
                @Override
                public void onResult(boolean success, Boolean paid) {
                }
            });
        } else if (item.allowRefundCoupon) {
            EpayPayHelper.payByType(activity, PayType.PAY_TYPE_ADD_NEW_CARD, response, response, item, new ResultCallback<Boolean>() {
                @Override
                public void onResult(boolean success, Boolean paid) {
                }
            });
        } else {
            EpayPayHelper.startCashRegister(activity, response, requestCode, item);
        }
    }
}
