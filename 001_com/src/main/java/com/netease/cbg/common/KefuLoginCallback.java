/*
 * Continues the customer-service action after login. onLoginSuccess passes the saved context and
 * event, plus the event's productFactory, to KefuAction.openKefuStatic, unless the static Thunder
 * hook takes the call through canDrop and dropVoid.
 */
package com.netease.cbg.common;

import android.content.Context;

import login.LoginListener;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.model.ActionEvent;

public class KefuLoginCallback extends LoginListener {

    final KefuAction action;

    KefuLoginCallback(KefuAction kefuAction, Context context, ActionEvent actionEvent) {
        this.action = kefuAction;
        this.capturedContext = context;
        this.capturedEvent = actionEvent;
    }

    public static Thunder thunder;
    final Context capturedContext;
    final ActionEvent capturedEvent;

    @Override
    public void onLoginSuccess() {
        Thunder thunder2 = thunder;
        if (thunder2 == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder2, false, 16889)) {
            ThunderUtil.canTrace(16889);
            // productFactory is read from the event at login-success time, not when the callback
            // is built, so it reflects the event's value at that moment.
            KefuAction.openKefuStatic(this.action, this.capturedContext, this.capturedEvent.productFactory, this.capturedEvent);
            return;
        }
        ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 16889);
    }
}
