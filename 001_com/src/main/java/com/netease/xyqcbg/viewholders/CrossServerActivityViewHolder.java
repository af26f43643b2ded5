package com.netease.xyqcbg.viewholders;

import android.view.View;

import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * The cross-server fee activity row of the coupon list; CrossServerPoundageHelper fills its title,
 * price difference and toggle.
 */
public class CrossServerActivityViewHolder extends AbsViewHolder {
    public CrossServerActivityViewHolder(View view) {
        super(view);
    }
}
