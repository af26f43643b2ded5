/*
 * Receives the outcome of the result check that runs after a successful front-cashier payment, and
 * passes it to the listener's callback. On success it logs a trade-success event for the
 * listener's item and calls onResult(true, true). On failure it calls onResult(false, true). Each
 * method first hands over to the static thunder hook and returns early when canDrop allows it.
 */
package com.netease.cbg.pay;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import account.login.PayResultChecker;
import app.tracking.PayLog;

import org.json.JSONObject;

public class CashierFrontPayCallback implements PayResultChecker.PayResultCallback {
    // Hot-patch hook; when set, ThunderUtil may replace a method's body.
    public static Thunder thunder;
    /**
     * Owning listener; it supplies the item that is logged and the callback that receives both
     * outcomes.
     */
    final CashierFrontPayResultListener listener;

    CashierFrontPayCallback(CashierFrontPayResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject paid_ids) {
        // The static field is read once into a local, so the null check and canDrop see the same
        // value.
        Thunder patch = thunder;
        if (patch != null) {
            Class[] paramTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{paid_ids}, paramTypes, this, patch, false, 11804)) {
                ThunderUtil.dropVoid(new Object[]{paid_ids}, paramTypes, this, thunder, false, 11804);
                return;
            }
        }
        ThunderUtil.canTrace(11804);
        PayLog.instance.reportPayEvent(this.listener.item, PayType.PAY_TYPE_CASHIER_FRONT_PAY, PayType.PAY_TYPE_CASHIER_FRONT_PAY, "TRADE_SUCCESS", "交易成功");
        // The second argument is true on both paths here, while the listener's own SDK-failure
        // path passes false.
        this.listener.callback.onResult(true, true);
    }

    @Override
    public void onFail() {
        Thunder patch = thunder;
        if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 11805)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11805);
            return;
        }
        ThunderUtil.canTrace(11805);
        this.listener.callback.onResult(false, true);
    }
}
