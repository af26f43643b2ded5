/*
 * HTTP callback for a take-off-sale request. On success it shows a fixed toast and reloads the
 * fragment's list. It then either calls the handler's putOnSale for the same equipment or switches
 * tab and opens the equipment. Finally it posts a task that broadcasts the fragment's status
 * equipment one second later.
 */
package com.netease.cbg.fragments;

import android.content.Context;
import android.os.Bundle;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

public class OffSaleCallback extends BaseHttpCallback {
    public static Thunder thunder;
    final Bundle bundle;
    final Context context;
    final Equip equip;
    final boolean flag;
    final EquipActionHandler parent;

    /**
     * callbackContext and showLoading go to the base callback. The separate context is the one
     * used for the toast and for opening the equipment.
     */
    OffSaleCallback(EquipActionHandler handler, Context callbackContext, boolean showLoading, Context context, Bundle bundle, Equip equip, boolean flag) {
        super(callbackContext, showLoading);
        this.parent = handler;
        this.context = context;
        this.bundle = bundle;
        this.equip = equip;
        this.flag = flag;
    }

    @Override
    protected void onSuccess(JSONObject data) {
        // a loaded hotfix patch may replace this method
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 14152)) {
            ThunderUtil.canTrace(14152);
            ToastUtils.showToastText(this.context, "商品下架成功");
            EquipFragment.getListView(this.parent.fragment).reload();
            // A null bundle counts as lacking the key, and Bundle.getBoolean gives false for a
            // missing key. Trace: a null bundle with flag false reaches switchTab and openEquip. A
            // bundle with the key set to true, or flag true, reaches putOnSale with false.
            if (this.bundle == null || !this.bundle.getBoolean("EQUIP_EXTRA_ACTION_DO_ON_SALE")) {
                if (this.flag) {
                    EquipActionHandler.putOnSale(this.parent, this.equip, false);
                } else {
                    EquipFragment.switchTab(this.parent.fragment);
                    EquipFragment.openEquip(this.parent.fragment, this.context, this.equip);
                }
            } else {
                EquipActionHandler.putOnSale(this.parent, this.equip, false);
            }
            // The posted task reads the fragment's status equipment when it runs, one second after
            // this point, not at the moment of success.
            EquipFragment.getListView(this.parent.fragment).postDelayed(new OffSaleStatusBroadcastTask(this), 1000);
            return;
        }
        ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 14152);
    }
}
