/*
 * Receives the result of the password-free payment that PayOrderResponseHandler passes to
 * EpayPayHelper.payWithPasswdFree, and decides what follows a failure. A successful result does
 * nothing further here. On failure, paid true opens HomeActivity and then the order container.
 * Paid false falls back to the cash register using the handler's activity, requestCode and item
 * plus the saved order response.
 */
package com.netease.cbg.pay;

import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.fragment.OrderContainerFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.activities.HomeActivity;

import org.json.JSONObject;

public class WalletPayCallback implements ResultCallback<Boolean> {
    // Hot-patch hook; when set, ThunderUtil may replace a method's body.
    public static Thunder thunder;
    final PayOrderResponseHandler listener;
    /**
     * The original order response, kept for the cash-register fallback.
     */
    final JSONObject response;

    WalletPayCallback(PayOrderResponseHandler l, JSONObject r) {
        listener = l;
        response = r;
    }

    @Override
    public void onResult(boolean success, Boolean paid) {
        if (thunder != null) {
            Class[] paramTypes = {boolean.class, Boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(success), paid}, paramTypes, this, thunder, false, 11696)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(success), paid}, paramTypes, this, thunder, false, 11696);
                return;
            }
        }
        ThunderUtil.canTrace(11696);
        if (!success) {
            if (paid) {
                HomeActivity.Companion.start(listener.activity);
                OrderContainerFragment.Companion.open(listener.activity);
            } else {
                EpayPayHelper.startCashRegister(listener.activity, response, listener.requestCode, listener.item);
            }
        }
    }
}
