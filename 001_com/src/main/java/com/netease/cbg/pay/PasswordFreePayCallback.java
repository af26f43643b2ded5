/*
 * Receives the outcome of the result check that runs after a successful password-free payment.
 * Success logs a trade-success event under the password-free pay type and calls the listener's
 * callback with (true, true). Failure calls the callback with (false, true). Both methods first
 * hand over to the static thunder hook and return without running their own body when canDrop
 * allows it.
 */
package com.netease.cbg.pay;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import account.login.PayResultChecker;
import app.tracking.PayLog;

import org.json.JSONObject;

public class PasswordFreePayCallback implements PayResultChecker.PayResultCallback {
    // Hot-patch hook; when set, ThunderUtil may replace a method's body.
    public static Thunder thunder;
    /**
     * Source of the item logged on success and of the callback that receives both outcomes.
     */
    final PasswordFreePayResultListener listener;

    PasswordFreePayCallback(PasswordFreePayResultListener l) {
        listener = l;
    }

    @Override
    public void onSuccess(JSONObject paid_ids) {
        Thunder patch = thunder;
        if (patch != null) {
            Class[] paramTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{paid_ids}, paramTypes, this, patch, false, 11723)) {
                ThunderUtil.dropVoid(new Object[]{paid_ids}, paramTypes, this, thunder, false, 11723);
                return;
            }
        }
        ThunderUtil.canTrace(11723);
        PayLog.instance.reportPayEvent(listener.item, PayType.PAY_TYPE_PASSWORD_FREE_PAY, PayType.PAY_TYPE_PASSWORD_FREE_PAY, "TRADE_SUCCESS", "交易成功");
        listener.callback.onResult(true, true);
    }

    @Override
    public void onFail() {
        Thunder patch = thunder;
        if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 11724)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11724);
            return;
        }
        ThunderUtil.canTrace(11724);
        // Unlike the SDK-failure path, which goes through PasswordFreePayFailTip, no toast is
        // shown here.
        listener.callback.onResult(false, true);
    }
}
