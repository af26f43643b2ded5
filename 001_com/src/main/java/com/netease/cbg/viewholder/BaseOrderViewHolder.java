/*
 * Base holder for order rows. It hands order display and action handling to an
 * OrderControlViewHolder that it builds over the same row view on first use.
 */
package com.netease.cbg.viewholder;

import android.view.View;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbgbase.adapter.AbsViewHolder;

public abstract class BaseOrderViewHolder extends AbsViewHolder {
    public static Thunder thunder;

    protected OrderControlViewHolder mOrderControlViewHolder;
    /**
     * The callback is stored here so that every setData can pass it to the control holder,
     * including the first call, when that holder does not exist yet.
     */
    private OrderControlViewHolder.OrderActionCallback actionCallback;

    public void setOrderActionCallback(OrderControlViewHolder.OrderActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public BaseOrderViewHolder(View itemView) {
        super(itemView);
    }

    public void setData(Order order, boolean timeSensitive) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Order.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{order, new Boolean(timeSensitive)}, argTypes, this, thunder, false, 3179)) {
                ThunderUtil.dropVoid(new Object[]{order, new Boolean(timeSensitive)}, argTypes, this, thunder, false, 3179);
                return;
            }
        }

        // The control holder is created once per row view and reused when the row is rebound to
        // another order.
        if (mOrderControlViewHolder == null) {
            mOrderControlViewHolder = new OrderControlViewHolder(mView);
        }
        mOrderControlViewHolder.setOrderActionCallback(actionCallback);
        mOrderControlViewHolder.setData(order, timeSensitive);
    }

}
