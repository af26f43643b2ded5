/*
 * Positive-button handler of the follow-up dialog shown by PayBindDialogListener. After the
 * thunder hook check, it calls checkWalletBinding with that listener's context, order response and
 * item, so the binding check runs again for the same order.
 */
package com.netease.cbg.pay;

import android.content.DialogInterface;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class PayRetryClickListener implements DialogInterface.OnClickListener {
    // Hot-patch hook; when set, ThunderUtil may replace a method's body.
    public static Thunder thunder;
    /**
     * Supplies the context, response and item; which button was pressed is not read.
     */
    final PayBindDialogListener listener;

    PayRetryClickListener(PayBindDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] paramTypes = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 11698)) {
                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 11698);
                return;
            }
        }
        ThunderUtil.canTrace(11698);
        EpayPayHelper.checkWalletBinding(listener.context, listener.response, listener.item);
    }
}
