/*
 * A collect-request callback bound to one EquipInfoBuyerViewHelper. After the base success
 * handling, it points the helper's status click listener back to the collect action when the
 * helper's on-sale protection check passes.
 */
package com.netease.cbg.viewholder;

import android.app.Activity;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONObject;

public class BuyerInfoCallback extends EquipInfoBuyerViewHelper.CollectRequestCallback {
    final EquipInfoBuyerViewHelper helper;

    BuyerInfoCallback(EquipInfoBuyerViewHelper helper, Activity activity, String errorMsg) {
        // CollectRequestCallback is an inner class of the helper, so its constructor must be
        // called on a helper instance, hence helper.super.
        helper.super(activity, errorMsg);
        this.helper = helper;
    }

    @Override
    public void onSuccess(JSONObject result) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{result}, argTypes, this, thunder, false, 15888)) {
                ThunderUtil.dropVoid(new Object[]{result}, argTypes, this, sThunder, false, 15888);
                return;
            }
        }
        ThunderUtil.canTrace(15888);

        // The base success handling runs first, so the status listener below is set after whatever
        // the base callback changes.
        super.onSuccess(result);

        if (EquipInfoBuyerViewHelper.checkOnsaleProtectionStatic(helper)) {
            EquipInfoBuyerViewHelper.setStatusClickListener(helper, EquipInfoBuyerViewHelper.getCollectClickListener(helper));
        }
    }

    public static Thunder sThunder;
}
