/*
 * HTTP callback for a reserve-off-sale request. On success it refreshes the fragment's list, shows
 * a fixed toast and opens the equipment's detail page. A second later it posts a task that
 * broadcasts the fragment's status equipment. Errors go to the base callback's handling.
 */
package com.netease.cbg.fragments;

import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import account.login.EquipHelper;

import org.json.JSONObject;

public class ReserveOffSaleCallback extends BaseHttpCallback {
    public static Thunder thunder;
    final Context context;
    final Equip equip;
    final EquipActionHandler parent;

    /**
     * callbackContext and showLoading configure the base callback. context is kept for the toast
     * and the detail page.
     */
    ReserveOffSaleCallback(EquipActionHandler handler, Context callbackContext, boolean showLoading, Context context, Equip equip) {
        super(callbackContext, showLoading);
        this.parent = handler;
        this.context = context;
        this.equip = equip;
    }

    @Override
    protected void onError(ApiResponse apiResponse) {
        // a loaded hotfix patch may replace this method
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{apiResponse}, new Class[]{ApiResponse.class}, this, thunder, false, 14115)) {
            ThunderUtil.canTrace(14115);
            // The override adds nothing beyond the hotfix guard, so a patch can replace error
            // handling for this callback class alone.
            super.onError(apiResponse);
            return;
        }
        ThunderUtil.dropVoid(new Object[]{apiResponse}, new Class[]{ApiResponse.class}, this, thunder, false, 14115);
    }

    @Override
    protected void onSuccess(JSONObject data) {
        // a loaded hotfix patch may replace this method
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 14114)) {
            ThunderUtil.canTrace(14114);
            // This path calls refresh on the list, while OffSaleCallback calls reload.
            EquipFragment.getListView(this.parent.fragment).refresh();
            ToastUtils.showToastText(this.context, "预约下架成功");
            EquipHelper.openEquipDetail(this.context, this.equip, null);
            EquipFragment.getListView(this.parent.fragment).postDelayed(new ReserveOffSaleStatusBroadcastTask(this), 1000);
            return;
        }
        ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 14114);
    }
}
