/*
 * Confirm handler for the grade-too-low dialog from EquipCollectCheckCallback. Unless thunderState
 * and canDrop take it over, onClick goes on with collecting by calling toggleCollectView on the
 * parent's activity and view, passing false as the check callback's direct path does.
 */
package com.netease.xyqcbg.activities;

import android.content.DialogInterface;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class EquipCollectConfirmClickListener implements DialogInterface.OnClickListener {
    // when set, ThunderUtil may take over the calls below
    public static Thunder thunderState;
    final EquipCollectCheckCallback parent;

    EquipCollectConfirmClickListener(EquipCollectCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (thunderState != null) {
            Class[] paramClasses = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[] {dialog, which}, paramClasses, this, thunderState, false, 22820)) {
                ThunderUtil.dropVoid(new Object[] {dialog, which}, paramClasses, this, thunderState, false, 22820);
                return;
            }
        }
        ThunderUtil.canTrace(22820);
        parent.activity.toggleCollectView(parent.view, false);
    }
}
