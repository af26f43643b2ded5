/*
 * Listener for the off-sale choice of the off-sale popup. It starts the handler's off-sale request
 * for the stored equipment and then records the confirm tracking event.
 */
package com.netease.cbg.fragments;

import tracking.ClickEvent;

import android.content.DialogInterface;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;

public class PopupOffSaleListener implements DialogInterface.OnClickListener {
    public static Thunder thunder;
    final Equip equip;
    final EquipActionHandler parent;

    PopupOffSaleListener(EquipActionHandler handler, Equip equip) {
        this.parent = handler;
        this.equip = equip;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // a loaded hotfix patch may replace this method
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 14478)) {
            ThunderUtil.canTrace(14478);
            // Passes true and a null bundle, unlike OffSaleConfirmListener, which passes false
            // with its bundle. The request is issued before the event is tracked, and the which
            // argument is not read.
            EquipActionHandler.requestOffSale(this.parent, this.equip, true, null);
            EventTracker.getInstance().trackPopupEvent(ClickEvent.offSalePopupConfirm, this.equip.game_ordersn);
            return;
        }
        ThunderUtil.dropVoid(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 14478);
    }
}
