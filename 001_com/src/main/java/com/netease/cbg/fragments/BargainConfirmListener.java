/*
 * Handles confirmation of the dialog that turns on bargaining for an equipment listing. On click
 * it records a tracking event, then asks the equipment API to switch bargaining for the item's
 * server and id. It hands the API a BargainEnabledTask that holds this listener, so the follow-up
 * step can reach the same fragment and equipment.
 */
package com.netease.cbg.fragments;

import tracking.ClickEvent;

import android.content.DialogInterface;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.http.cbgapi.EquipApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;

public class BargainConfirmListener implements DialogInterface.OnClickListener {
    public static Thunder thunder;
    final boolean flag;
    final Equip equip;
    final EquipFragment fragment;

    BargainConfirmListener(EquipFragment fragment, boolean flag, Equip equip) {
        this.fragment = fragment;
        this.flag = flag;
        this.equip = equip;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // a loaded hotfix patch may replace this method
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 14292)) {
            ThunderUtil.canTrace(14292);
            // A fragment without a context is not attached, so neither the tracking event nor the
            // request is sent.
            if (this.fragment.getContext() == null) {
                return;
            }
            // The flag picks the event: true gives bargainConfirmWhenFlagged and false gives
            // bargainConfirm. The chosen template is cloned before the order serial is attached
            // under game_ordersn.
            EventTracker.getInstance().track((this.flag ? ClickEvent.bargainConfirmWhenFlagged : ClickEvent.bargainConfirm).clone().putString("game_ordersn", this.equip.game_ordersn));
            EquipApi.INSTANCE.switchBargain(String.valueOf(this.equip.serverid), this.equip.equipid, this.fragment.getProductFactory(), this.fragment.getContext(), true, new BargainEnabledTask(this));
            return;
        }
        ThunderUtil.dropVoid(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 14292);
    }
}
