/*
 * Receives the outcome of the password-free limit check and fetches the password-free info again,
 * this time with a PayLimitCallback. That callback reads the event kept here to build the reply to
 * the page.
 */
package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.xyqcbg.model.ActionEvent;

public class PasswordFreePayCallback implements ResultCallback2<Boolean> {
    public static Thunder thunder;
    /**
     * PayLimitCallback reads capturedEvent through its payCallback field, so this field must stay
     * visible within the package.
     */
    final Context capturedContext;
    final ActionEvent capturedEvent;

    final PasswordFreePayAction action;

    PasswordFreePayCallback(PasswordFreePayAction passwordFreePayAction, Context context, ActionEvent actionEvent) {
        this.action = passwordFreePayAction;
        this.capturedContext = context;
        this.capturedEvent = actionEvent;
    }

    @Override
    public void onResult(Boolean bool) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {Boolean.class};
            if (ThunderUtil.canDrop(new Object[]{bool}, clsArr, this, thunder2, false, 16548)) {
                ThunderUtil.dropVoid(new Object[]{bool}, clsArr, this, thunder, false, 16548);
                return;
            }
        }
        ThunderUtil.canTrace(16548);
        EpayPayHelper.fetchPasswdFreeInfo(this.capturedContext, this.capturedEvent.productFactory, new PayLimitCallback(this));
    }
}
