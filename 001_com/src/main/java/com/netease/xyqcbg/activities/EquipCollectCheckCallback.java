/*
 * Handles the response to the collect-eligibility check. When can_add_collect_num is true, or the
 * grade-too-low dialog was already shown, it marks isGradeTooLow and goes on with
 * toggleCollectView. Otherwise it shows an OK dialog warning that, with a role under level 50, the
 * collect won't count toward the item's collect count, and EquipCollectConfirmClickListener does
 * the toggle on confirm. A set thunderState can take over onSuccess when canDrop agrees.
 */
package com.netease.xyqcbg.activities;

import android.content.Context;
import android.view.View;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.xyqcbg.net.BaseHttpCallback;

import app.setting.GuideSetting;

import org.json.JSONObject;

public class EquipCollectCheckCallback extends BaseHttpCallback {
    // when set, ThunderUtil may take over the calls below
    public static Thunder thunderState;
    final EquipDetailActivity activity;
    final View view;

    EquipCollectCheckCallback(EquipDetailActivity activity, Context context, boolean showLoadingDialog, View view) {
        super(context, showLoadingDialog);
        this.activity = activity;
        this.view = view;
    }

    @Override
    protected void onSuccess(JSONObject jsonObject) {
        Thunder thunder = EquipCollectCheckCallback.thunderState;
        if (thunder != null) {
            Class[] paramClasses = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[] {jsonObject}, paramClasses, this, thunder, false, 23690)) {
                ThunderUtil.dropVoid(new Object[] {jsonObject}, paramClasses, this,
                        EquipCollectCheckCallback.thunderState, false, 23690);
                return;
            }
        }
        ThunderUtil.canTrace(23690);
        // Stays false when the field is missing or not a boolean, because getBoolean throws and
        // the trace is only printed. That leads to the warning dialog unless it was already shown.
        boolean canAddCollectNum = false;
        try {
            canAddCollectNum = jsonObject.getBoolean("can_add_collect_num");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (canAddCollectNum || GuideSetting.getInstance().showCollectGradeTooLowDialog.isShown()) {
            GuideSetting.getInstance().isGradeTooLow.mark();
            activity.toggleCollectView(view, false);
        } else {
            DialogHelper.showOkDialog(getContext(),
                    "尊敬的玩家，您好！由于您的角色等级不足50级，收藏该商品后，将不计算在商品收藏数当中，但是收藏功能（查看收藏、降价提醒等）可正常使用，您确定要收藏该商品吗？",
                    new EquipCollectConfirmClickListener(this));
            GuideSetting.getInstance().showCollectGradeTooLowDialog.markShown();
        }
    }
}
