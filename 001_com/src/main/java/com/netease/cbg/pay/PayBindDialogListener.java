/*
 * Handles a dialog button by opening the payment cashier for phone binding, then asks whether
 * binding is done. One second after opening the cashier, it shows a second dialog on the main
 * thread. That dialog's positive button runs PayRetryClickListener, which re-checks wallet binding
 * using this object's context, response and item. The which argument is not read, so every button
 * wired to this listener behaves the same.
 */
package com.netease.cbg.pay;

import android.content.Context;
import android.content.DialogInterface;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.xyqcbg.pay.PayItem;

import org.json.JSONObject;

public class PayBindDialogListener implements DialogInterface.OnClickListener {
    // Hot-patch hook; when set, ThunderUtil may replace a method's body.
    public static Thunder thunder;
    /**
     * Context, response and item are kept for PayRetryClickListener, which passes them to
     * checkWalletBinding.
     */
    final Context context;
    final JSONObject response;
    final PayItem item;

    PayBindDialogListener(Context context, JSONObject response, PayItem item) {
        this.context = context;
        this.response = response;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] paramTypes = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 11811)) {
                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 11811);
                return;
            }
        }
        ThunderUtil.canTrace(11811);
        EpayPayHelper.openCashier(context);
        // Created before posting, so the delayed dialog's positive button shares this listener's
        // fields.
        final DialogInterface.OnClickListener retryListener = new PayRetryClickListener(this);
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                Thunder patch = thunder;
                if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 11784)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11784);
                    return;
                }
                ThunderUtil.canTrace(11784);
                // Cancel has a null listener and only closes the dialog; the positive button
                // starts the wallet-binding check again.
                DialogHelper.builder(context)
                        .setGravity(1)
                        .setMessage("已完成网易支付手机的绑定\n并继续支付验证？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("已绑定并继续支付", retryListener)
                        .create()
                        .show();
            }
        }, 1000);
    }
}
