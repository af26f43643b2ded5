/*
 * Opens the equipment list screen in its gold-hall mode, but only after the user is logged in.
 * execute asks LoginManager to ensure login and hands it an EquipListLoginCallback, whose
 * onLoginSuccess calls back into startEquipListActivity with the same context and event. Each
 * method first checks the static thunder. When thunder is set and ThunderUtil.canDrop accepts the
 * arguments, the call goes to ThunderUtil.dropVoid and the body is skipped; otherwise canTrace is
 * called with the method's id and the body runs.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.content.Intent;

import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.xyqcbg.activities.EquipListActivity;
import com.netease.xyqcbg.model.ActionEvent;
import com.netease.xyqcbg.statis.action.ScanAction;

import account.login.LoginManager;

public class EquipListAction extends InnerAction {
    public static Thunder thunder;

    EquipListAction(String mAction, APPLY apply) {
        super(mAction, apply);
    }

    void startEquipListActivity(Context context, ActionEvent event) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{context, event}, new Class[]{Context.class, ActionEvent.class}, this, thunder, false, 17003)) {
            ThunderUtil.canTrace(17003);
            Intent intent = new Intent(context, EquipListActivity.class);
            intent.putExtra("key_show_gold_hall", true);
            // The scan action is built from a clone of ScanAction.GOLD_HALL rather than the
            // constant itself, with the event's tag_key appended as payload.
            intent.putExtra("key_scan_action", ScanAction.GOLD_HALL.clone().appendTagPayload(event.tag_key));
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            context.startActivity(intent);
        } else {
            ThunderUtil.dropVoid(new Object[]{context, event}, new Class[]{Context.class, ActionEvent.class}, this, thunder, false, 17003);
        }
    }

    @Override
    public void execute(Context context, ActionEvent event) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{context, event}, new Class[]{Context.class, ActionEvent.class}, this, thunder, false, 17002)) {
            ThunderUtil.canTrace(17002);
            try {
                // Any exception thrown while requesting login is printed and swallowed, so execute
                // returns normally and no screen opens.
                LoginManager.ensureLoggedIn(context, new EquipListLoginCallback(this, context, event));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{context, event}, new Class[]{Context.class, ActionEvent.class}, this, thunder, false, 17002);
        }
    }
}
