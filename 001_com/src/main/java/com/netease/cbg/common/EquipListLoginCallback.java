/*
 * Holds the action, context and event from EquipListAction.execute. Once login succeeds, it
 * resumes the flow by calling startEquipListActivity with them.
 */
package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.model.ActionEvent;

import login.LoginListener;

public class EquipListLoginCallback extends LoginListener {
    public static Thunder thunder;
    final EquipListAction action;
    final Context context;
    final ActionEvent event;

    EquipListLoginCallback(EquipListAction equipListAction, Context context, ActionEvent actionEvent) {
        this.action = equipListAction;
        this.context = context;
        this.event = actionEvent;
    }

    @Override
    public void onLoginSuccess() {
        // The negated test is the same gate used elsewhere: dropVoid runs only when thunder is set
        // and canDrop returns true, and in every other case the list screen is started.
        if (!(thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16888))) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16888);
        } else {
            ThunderUtil.canTrace(16888);
            this.action.startEquipListActivity(this.context, this.event);
        }
    }
}
