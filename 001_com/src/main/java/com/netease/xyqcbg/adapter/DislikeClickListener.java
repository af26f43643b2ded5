/*
 * Handles a tap on one home-list row's dislike button, using the adapter, equip, position and
 * holder captured when that row was bound. DislikeRequestRunnable later reads these same fields
 * through its owner reference. A tap first records a DISLIKE tracking event if the adapter has
 * recommend info. It then hands a new DislikeRequestRunnable to the activity's runIfLoggedIn.
 */
package com.netease.xyqcbg.adapter;

import tracking.ClickEvent;

import android.view.View;
import android.view.View.OnClickListener;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.viewholder.EquipSwipeViewHolder;

public class DislikeClickListener implements OnClickListener {
    public static Thunder thunder;
    final MainHomeRecyclerAdapter adapter;
    final Equip equip;
    final int position;
    final EquipSwipeViewHolder holder;

    @Override
    public void onClick(View view) {
        // When the static thunder hook is set and ThunderUtil.canDrop accepts the call,
        // ThunderUtil.dropVoid handles the click, and none of the tracking or the request below
        // runs.
        if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 24806)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 24806);
        } else {
            ThunderUtil.canTrace(24806);
            if (MainHomeRecyclerAdapter.getRecommendInfo(adapter) != null) {
                EventTracker.getInstance().trackEventWithTag(view, ClickEvent.DISLIKE, MainHomeRecyclerAdapter.getRecommendInfo(adapter).getParams());
            }

            // A view whose context is not a CbgBaseActivity stops here after tracking, so no
            // dislike request is sent.
            if (!(view.getContext() instanceof CbgBaseActivity)) {
                return;
            }

            ((CbgBaseActivity) view.getContext()).runIfLoggedIn(new DislikeRequestRunnable(this));
        }
    }

    DislikeClickListener(MainHomeRecyclerAdapter adapter, Equip equip, int position, EquipSwipeViewHolder holder) {
        this.adapter = adapter;
        this.equip = equip;
        this.position = position;
        this.holder = holder;
    }
}
