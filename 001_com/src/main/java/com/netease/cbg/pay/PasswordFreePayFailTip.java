/*
 * Runs on the main thread after a failed password-free payment. It shows a toast chosen from the
 * item and the failure event, then reports failure to the listener's callback with (false, false).
 * PasswordFreePayResultListener posts it with a 100 ms delay.
 */
package com.netease.cbg.pay;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.epay.sdk.base.event.EpayEvent;

public class PasswordFreePayFailTip implements Runnable {
    // Hot-patch hook; when set, ThunderUtil may replace a method's body.
    public static Thunder thunder;
    final PasswordFreePayResultListener listener;
    final EpayEvent event;

    PasswordFreePayFailTip(PasswordFreePayResultListener listener, EpayEvent event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        Thunder patch = thunder;
        if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 11798)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11798);
            return;
        }
        ThunderUtil.canTrace(11798);
        // The open-fail text is shown only when the item allows coupons and the event code matches
        // exactly. Because equals is called on the literal, a null code falls to the general
        // failure text.
        if (listener.item.allowCoupon && "FC22A1".equals(event.code)) {
            ToastUtils.showToastRes(listener.context, R.string.tips_password_free_pay_open_fail);
        } else {
            ToastUtils.showToastText(listener.context, listener.context.getString(R.string.tips_password_free_pay_fail));
        }

        listener.callback.onResult(false, false);
    }
}
