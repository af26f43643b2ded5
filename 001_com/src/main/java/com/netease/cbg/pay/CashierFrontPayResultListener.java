/*
 * Handles the payment SDK's result for a front-cashier payment of one item. A successful event is
 * logged, then a result check built by EpayPayHelper.createPayStrategy runs, and its outcome goes
 * to a CashierFrontPayCallback that wraps this listener. A failed event is reported and ends with
 * callback.onResult(false, false). The item, context and callback are fixed at construction and
 * read again by that callback.
 */
package com.netease.cbg.pay;

import android.content.Context;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.xyqcbg.pay.PayItem;

import account.login.PayResultChecker;
import app.tracking.PayLog;

public class CashierFrontPayResultListener implements EpayCallBack {
    // Hot-patch hook; when set, ThunderUtil may replace a method's body.
    public static Thunder thunder;
    final PayItem item;
    final Context context;
    final ResultCallback callback;

    CashierFrontPayResultListener(PayItem item, Context context, ResultCallback callback) {
        this.item = item;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void result(EpayEvent event) {
        Thunder patch = thunder;
        if (patch != null) {
            Class[] paramTypes = {EpayEvent.class};
            if (ThunderUtil.canDrop(new Object[]{event}, paramTypes, this, patch, false, 11726)) {
                ThunderUtil.dropVoid(new Object[]{event}, paramTypes, this, thunder, false, 11726);
                return;
            }
        }
        ThunderUtil.canTrace(11726);
        if (event.isSucc) {
            // Logs PAY_SUCCESS for the SDK result; the later TRADE_SUCCESS is logged by
            // CashierFrontPayCallback only once the check succeeds.
            PayLog.instance.reportPayEvent(item, PayType.PAY_TYPE_CASHIER_FRONT_PAY, PayType.PAY_TYPE_CASHIER_FRONT_PAY, "PAY_SUCCESS", "成功支付");

            account.login.ResultCallback checker = EpayPayHelper.createPayStrategy(context, ProductContext.getDefaultFactory(), item);
            // The handler is set before check() runs, and the caller's callback is reached through
            // CashierFrontPayCallback, not directly from this method.
            checker.onResult(new CashierFrontPayCallback(this));
            checker.check();
        } else {
            EpayPayHelper.reportEpayFailure(event, item);
            // No result check runs on this path, so the second argument is false, whereas both
            // CashierFrontPayCallback paths pass true.
            callback.onResult(false, false);
        }
    }
}
