/*
 * Second stage of loading the equip detail. Once ViewSpanUtils delivers the icon bitmap, onResult
 * stores it on the parent's activity, then calls updateAutoDesc with the parent's refresh flag and
 * the auto_desc text captured when EquipDetailResponseCallback created this callback. A set
 * thunderState can take the call over when canDrop agrees.
 */
package com.netease.xyqcbg.activities;

import android.graphics.Bitmap;

import com.netease.cbg.common.ResultCallback2;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class EquipDetailIconCallback implements ResultCallback2<Bitmap> {
    // when set, ThunderUtil may take over the calls below
    public static Thunder thunderState;
    final EquipDetailResponseCallback parent;
    final String autoDesc;

    EquipDetailIconCallback(EquipDetailResponseCallback parent, String autoDesc) {
        this.parent = parent;
        this.autoDesc = autoDesc;
    }

    @Override
    public void onResult(Bitmap bitmap) {
        Thunder thunder = EquipDetailIconCallback.thunderState;
        if (thunder != null) {
            Class[] paramClasses = {Bitmap.class};
            if (ThunderUtil.canDrop(new Object[] {bitmap}, paramClasses, this, thunder, false, 24030)) {
                ThunderUtil.dropVoid(new Object[] {bitmap}, paramClasses, this,
                        EquipDetailIconCallback.thunderState, false, 24030);
                return;
            }
        }
        ThunderUtil.canTrace(24030);
        EquipDetailActivity.setIconBitmap(parent.activity, bitmap);
        EquipDetailActivity.updateAutoDesc(parent.activity, parent.refresh, autoDesc);
    }
}
