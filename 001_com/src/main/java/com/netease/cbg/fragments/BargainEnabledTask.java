/*
 * Completion step passed to the bargain switch request. It marks the shared equipment object as
 * allowing bargaining and tells other listeners to refresh that selling item. It then shows the
 * configured success tip under the tip-once rule and refreshes the fragment's equipment list.
 */
package com.netease.cbg.fragments;

import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;

public class BargainEnabledTask implements Runnable {
    public static Thunder thunder;
    final BargainConfirmListener parent;

    BargainEnabledTask(BargainConfirmListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        // a loaded hotfix patch may replace this method
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14714)) {
            ThunderUtil.canTrace(14714);
            // The equipment is changed in place before the event is sent, so the object handed to
            // the refresh event already carries the new flag.
            this.parent.equip.allow_urs_bargain = true;
            BikeHelper.INSTANCE.sendEvent("key_refresh_selling_equip_item", this.parent.equip);
            // In tip-once mode the toast shows only until hasBargainDisplay is set. Otherwise it
            // shows every time.
            if (this.parent.fragment.productFactory.isTipShownOnce() && !this.parent.fragment.productFactory.getServerInfoStore().hasBargainDisplay.isTrue()) {
                ToastUtils.showToastText(this.parent.fragment.getContext(), this.parent.fragment.getProductFactory().getConfig().openBargainSuccessTip.getValue());
                // After this flag is enabled, later successes in tip-once mode match neither
                // branch and show no toast. The first success toasts and sets the flag; the second
                // finds it true and skips both.
                this.parent.fragment.productFactory.getServerInfoStore().hasBargainDisplay.enable();
            } else if (!this.parent.fragment.productFactory.isTipShownOnce()) {
                ToastUtils.showToastText(this.parent.fragment.getContext(), this.parent.fragment.getProductFactory().getConfig().openBargainSuccessTip.getValue());
            }
            this.parent.fragment.refreshEquipList();
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14714);
    }
}
