/*
 * Listener for the cancel choice of the off-sale popup. It only records a tracking event with the
 * item's order serial and sends no request.
 */
package com.netease.cbg.fragments;

import tracking.ClickEvent;

import android.content.DialogInterface;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;

public class PopupCancelListener implements DialogInterface.OnClickListener {
    public static Thunder thunder;
    final Equip equip;
    final EquipActionHandler parent;

    PopupCancelListener(EquipActionHandler handler, Equip equip) {
        this.parent = handler;
        this.equip = equip;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // a loaded hotfix patch may replace this method
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 14741)) {
            ThunderUtil.canTrace(14741);
            // This is one of three listeners tracked under offSalePopup events. Unlike
            // PopupOffSaleListener and PopupReserveListener, it calls nothing on the handler, so
            // cancelling changes no sale state here.
            EventTracker.getInstance().trackPopupEvent(ClickEvent.offSalePopupCancel, this.equip.game_ordersn);
            return;
        }
        ThunderUtil.dropVoid(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 14741);
    }
}
