/*
 * Handles the payment SDK's result for a password-free payment of one item. Success is logged,
 * then a result check from EpayPayHelper.createPayStrategy runs, and its outcome goes to a
 * PasswordFreePayCallback. Failure is reported, and a PasswordFreePayFailTip is posted to the main
 * handler. The item, context and callback set at construction are read by both of those helper
 * classes.
 */
package com.netease.cbg.pay;

import android.content.Context;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.xyqcbg.pay.PayItem;

import account.login.PayResultChecker;
import app.tracking.PayLog;

public class PasswordFreePayResultListener implements EpayCallBack {
    // Hot-patch hook; when set, ThunderUtil may replace a method's body.
    public static Thunder thunder;
    final PayItem item;
    final Context context;
    final ResultCallback callback;

    PasswordFreePayResultListener(PayItem item, Context context, ResultCallback callback) {
        this.item = item;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void result(EpayEvent event) {
        Thunder patch = thunder;
        if (patch != null) {
            Class[] paramTypes = {EpayEvent.class};
            if (ThunderUtil.canDrop(new Object[]{event}, paramTypes, this, patch, false, 11732)) {
                ThunderUtil.dropVoid(new Object[]{event}, paramTypes, this, thunder, false, 11732);
                return;
            }
        }
        ThunderUtil.canTrace(11732);
        if (event.isSucc) {
            PayLog.instance.reportPayEvent(item, PayType.PAY_TYPE_PASSWORD_FREE_PAY, PayType.PAY_TYPE_PASSWORD_FREE_PAY, "PAY_SUCCESS", "成功支付");

            account.login.ResultCallback checker = EpayPayHelper.createPayStrategy(context, ProductContext.getDefaultFactory(), item);
            // Registered before check() so that the check's outcome is delivered through
            // PasswordFreePayCallback.
            checker.onResult(new PasswordFreePayCallback(this));
            checker.check();
        } else {
            EpayPayHelper.reportEpayFailure(event, item);
            // The toast and the final (false, false) result run 100 ms later on the main thread,
            // so the caller's callback fires only after result has returned.
            ThreadUtils.getMainHandler().postDelayed(new PasswordFreePayFailTip(this, event), 100);
        }
    }
}
