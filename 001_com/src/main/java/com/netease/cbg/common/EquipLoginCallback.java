/*
 * Resumes the my-equipment inner action once the user is logged in. MyEquipAction.execute passes
 * an instance to LoginManager.ensureLoggedIn, and onLoginSuccess forwards the saved action,
 * context and event to MyEquipAction.openEquipPageStatic.
 */
package com.netease.cbg.common;

import android.content.Context;

import login.LoginListener;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.model.ActionEvent;

public class EquipLoginCallback extends LoginListener {

    final MyEquipAction action;

    EquipLoginCallback(MyEquipAction myEquipAction, Context context, ActionEvent actionEvent) {
        this.action = myEquipAction;
        this.capturedContext = context;
        this.capturedEvent = actionEvent;
    }

    public static Thunder thunder;
    final Context capturedContext;
    final ActionEvent capturedEvent;

    @Override
    public void onLoginSuccess() {
        Thunder thunder2 = thunder;
        // The page opens when no Thunder hook is set or when canDrop declines the call. Only when
        // canDrop accepts does the call go to dropVoid, and the page is not opened.
        if (thunder2 == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder2, false, 17084)) {
            ThunderUtil.canTrace(17084);
            MyEquipAction.openEquipPageStatic(this.action, this.capturedContext, this.capturedEvent);
            return;
        }
        ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 17084);
    }
}
