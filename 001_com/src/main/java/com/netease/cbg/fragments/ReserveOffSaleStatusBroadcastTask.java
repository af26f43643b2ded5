/*
 * Delayed task posted by ReserveOffSaleCallback one second after a successful reserve. It sends
 * the same equipment-status-changed local broadcast that OffSaleStatusBroadcastTask sends for a
 * plain off-sale.
 */
package com.netease.cbg.fragments;

import android.content.Intent;

import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.LocalBroadcastUtil;

public class ReserveOffSaleStatusBroadcastTask implements Runnable {
    public static Thunder thunder;
    final ReserveOffSaleCallback parent;

    ReserveOffSaleStatusBroadcastTask(ReserveOffSaleCallback callback) {
        this.parent = callback;
    }

    @Override
    public void run() {
        // a loaded hotfix patch may replace this method
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14745)) {
            ThunderUtil.canTrace(14745);
            // The status equipment is read from the fragment at run time through callback, handler
            // and fragment, and the callback supplies the context.
            LocalBroadcastUtil.sendBroadcast2(this.parent.getContext(), new Intent(ActionBroadcasts.myEquipStatusChangedAction).putExtra("key_status_equip", EquipFragment.getStatusEquip(this.parent.parent.fragment)));
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14745);
    }
}
