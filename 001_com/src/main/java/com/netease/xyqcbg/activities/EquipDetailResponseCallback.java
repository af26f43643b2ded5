/*
 * First stage of loading the equip detail. onResult stores the JSON on the activity, then starts
 * an icon fetch. Its EquipDetailIconCallback finishes the job by setting the icon and the auto
 * description, using the refresh flag kept here. A set thunderState can take the call over when
 * canDrop agrees.
 */
package com.netease.xyqcbg.activities;

import com.netease.cbg.common.ResultCallback2;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.ViewSpanUtils;

import org.json.JSONObject;

public class EquipDetailResponseCallback implements ResultCallback2<JSONObject> {
    // when set, ThunderUtil may take over the calls below
    public static Thunder thunderState;
    final EquipDetailActivity activity;
    final boolean refresh;

    EquipDetailResponseCallback(EquipDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onResult(final JSONObject jsonResult) {
        Thunder thunder = EquipDetailResponseCallback.thunderState;
        if (thunder != null) {
            Class[] paramClasses = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[] {jsonResult}, paramClasses, this, thunder, false, 23530)) {
                ThunderUtil.dropVoid(new Object[] {jsonResult}, paramClasses, this,
                        EquipDetailResponseCallback.thunderState, false, 23530);
                return;
            }
        }
        ThunderUtil.canTrace(23530);
        EquipDetailActivity.setEquipDetail(activity, jsonResult);
        // A null result gives an empty auto description instead of failing on optString.
        String autoDescLocal = jsonResult != null ? jsonResult.optString("auto_desc") : "";
        // The icon key is read from activity.equipJson, not from jsonResult, after setEquipDetail
        // has run; 500L is passed straight through to fetchBitmap.
        ViewSpanUtils.INSTANCE.fetchBitmap(activity.equipJson.optString("icon"),
                new EquipDetailIconCallback(this, autoDescLocal), 500L);
    }
}
