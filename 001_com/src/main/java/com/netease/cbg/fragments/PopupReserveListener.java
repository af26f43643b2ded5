/*
 * Listener for the reserve choice of the off-sale popup. It calls the handler's reserveOffSale for
 * the stored equipment and then records the reserve tracking event with the order serial.
 */
package com.netease.cbg.fragments;

import tracking.ClickEvent;

import android.content.DialogInterface;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;

public class PopupReserveListener implements DialogInterface.OnClickListener {
    public static Thunder thunder;
    final Equip equip;
    final EquipActionHandler parent;

    PopupReserveListener(EquipActionHandler handler, Equip equip) {
        this.parent = handler;
        this.equip = equip;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // a loaded hotfix patch may replace this method
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 14686)) {
            ThunderUtil.canTrace(14686);
            // Only the equipment is passed, with no bundle or flag. The request comes first and
            // tracking second, as in PopupOffSaleListener, and the which argument is not read.
            EquipActionHandler.reserveOffSale(this.parent, this.equip);
            EventTracker.getInstance().trackPopupEvent(ClickEvent.offSalePopupReserve, this.equip.game_ordersn);
            return;
        }
        ThunderUtil.dropVoid(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 14686);
    }
}
