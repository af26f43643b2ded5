/*
 * Opens the coupon screen with its layout and toolbar, records the visit time in epoch seconds as
 * the current product's last coupon uptime, then logs a page view. As in the other activities, a
 * set Thunder whose id is accepted by canDrop replaces the whole onCreate body.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class MyCouponActivity extends CbgBaseActivity {
    public static Thunder thunder;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 24034)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 24034);
            return;
        }
        ThunderUtil.canTrace(24034);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xyq_activity_my_coupon);
		setupToolbar();
        // store the current time in seconds
        currentProduct.getServerInfoStore().getLastCouponUptime().setValue(System.currentTimeMillis() / 1000);
        menuHelper.showDefaultMenu();
        EventTracker.getInstance().trackPageViewLegacy(this, "");
    }
}
