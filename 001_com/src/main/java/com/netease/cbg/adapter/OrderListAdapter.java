/*
 * Binds Order items into OrderViewHolder rows for a ViewHolderAdapter list. createViewHolder
 * builds a holder from the current config and marks it as in the list. setUpdateView gives the
 * holder the control listener and hands the item to bindOrder, which decides whether the control
 * area is shown. The setters only store state that is read during later creation or binding, so
 * they affect rows created or bound after they are called. Each overridden or bound method first
 * checks the static thunder: when it is set and ThunderUtil.canDrop accepts the arguments, the
 * call goes to ThunderUtil and the normal body is skipped.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbg.viewholder.OrderControlViewHolder;
import com.netease.cbg.viewholder.OrderViewHolder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;

public class OrderListAdapter extends ViewHolderAdapter<Order, OrderViewHolder> {
    public static Thunder thunder;

    private boolean showControls;
    private int mode;
    protected OrderControlViewHolder.OrderControlListener listener;
    private ProductContext config;

    /**
     * The control area is shown when showControls is true or mode is 1; with showControls false
     * and mode 0, only holder.bind shapes the row. sn is the item's adapter position as passed in
     * by setUpdateView.
     */
    protected void bindOrder(OrderViewHolder holder, Order order, boolean isLast, int sn) {
        if (thunder != null) {
            Class[] cs = {OrderViewHolder.class, Order.class, boolean.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, order, new Boolean(isLast), new Integer(sn)}, cs, this, thunder, false, 14853)) {
                ThunderUtil.dropVoid(new Object[]{holder, order, new Boolean(isLast), new Integer(sn)}, cs, this, thunder, false, 14853);
                return;
            }
        }
        ThunderUtil.canTrace(14853);
        holder.bind(order, isLast, sn);
        if (showControls || mode == 1) {
            holder.showControlArea();
        }
    }

    public OrderListAdapter(Context context) {
        super(context);
    }

    public void setShowControls(boolean showControls) {
        this.showControls = showControls;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(OrderControlViewHolder.OrderControlListener listener) {
        this.listener = listener;
    }

    public void setConfig(ProductContext config) {
        this.config = config;
    }

    @Override
    protected OrderViewHolder createViewHolder(int position, ViewGroup parent) {
        if (thunder != null) {
            Class[] cs = {int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position), parent}, cs, this, thunder, false, 14851)) {
                return (OrderViewHolder) ThunderUtil.drop(new Object[]{new Integer(position), parent}, cs, this, thunder, false, 14851);
            }
        }
        ThunderUtil.canTrace(14851);
        // The holder receives config as it is at creation time, so setConfig is expected to be
        // called before rows are created.
        OrderViewHolder viewHolder = OrderViewHolder.create(parent, config);
        viewHolder.inOrderList = true;
        return viewHolder;
    }

    @Override
    protected void setUpdateView(OrderViewHolder holder, int position) {
        if (thunder != null) {
            Class[] cs = {OrderViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position)}, cs, this, thunder, false, 14852)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(position)}, cs, this, thunder, false, 14852);
                return;
            }
        }
        ThunderUtil.canTrace(14852);
        holder.setControlListener(listener);
        // isLast is true only for the final row: with 5 items, position 4 gives 4 == 5 - 1. The
        // listener is set on every update, so a recycled holder picks up the adapter's current
        // listener.
        bindOrder(holder, getItem(position), position == getCount() - 1, position);
    }
}
