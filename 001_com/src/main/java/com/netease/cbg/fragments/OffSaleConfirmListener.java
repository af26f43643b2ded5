/*
 * Confirm-button listener for taking an equipment item off sale. It forwards the stored equipment
 * and bundle to the handler's off-sale request.
 */
package com.netease.cbg.fragments;

import android.content.DialogInterface;
import android.os.Bundle;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;

public class OffSaleConfirmListener implements DialogInterface.OnClickListener {
    public static Thunder thunder;
    final Bundle bundle;
    final Equip equip;
    final EquipActionHandler parent;

    OffSaleConfirmListener(EquipActionHandler handler, Equip equip, Bundle bundle) {
        this.parent = handler;
        this.equip = equip;
        this.bundle = bundle;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // a loaded hotfix patch may replace this method
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 14151)) {
            ThunderUtil.canTrace(14151);
            // Passes false with the bundle given at construction, whereas PopupOffSaleListener
            // passes true with a null bundle. The which argument is not read.
            EquipActionHandler.requestOffSale(this.parent, this.equip, false, this.bundle);
            return;
        }
        ThunderUtil.dropVoid(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 14151);
    }
}
