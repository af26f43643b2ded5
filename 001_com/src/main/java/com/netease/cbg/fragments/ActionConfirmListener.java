/*
 * Dialog click listener that replays a pending equipment action once the user confirms it. It
 * raises the handler's confirmed flag, gives the fragment's action listener the action, equipment
 * and bundle captured at construction, and then lowers the flag. The confirmed state therefore
 * covers only that one synchronous onAction call.
 */
package com.netease.cbg.fragments;

import android.content.DialogInterface;
import android.os.Bundle;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.XyqSellerEquipViewHolder;

public class ActionConfirmListener implements DialogInterface.OnClickListener {
    public static Thunder thunder;
    final Bundle bundle;
    final Equip equip;
    final XyqSellerEquipViewHolder.EquipAction action;
    final EquipActionHandler parent;

    /**
     * The four values are stored as given and reused unchanged when the dialog button is clicked.
     */
    ActionConfirmListener(EquipActionHandler handler, XyqSellerEquipViewHolder.EquipAction equipAction, Equip equip, Bundle bundle) {
        this.parent = handler;
        this.action = equipAction;
        this.equip = equip;
        this.bundle = bundle;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // a loaded hotfix patch may replace this method
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 14750)) {
            // The which argument is never read, so any button this listener is attached to replays
            // the action in the same way.
            ThunderUtil.canTrace(14750);
            // re-run the action with the confirmation already given
            EquipActionHandler.setConfirmed(this.parent, true);
            EquipFragment.getActionListener(this.parent.fragment).onAction(this.action, this.equip, this.bundle);
            EquipActionHandler.setConfirmed(this.parent, false);
            return;
        }
        ThunderUtil.dropVoid(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 14750);
    }
}
