/*
 * Binds orders to holders built by OrderViewHolder.createOrderHolder. On each bind it gives the
 * holder the shared action callback and tells it whether its row is the last one. setUpdateView
 * looks up the order and calls the protected bindView, which subclasses can override to change how
 * an order is shown. The base version passes the order and the last-row flag to holder.setData.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbg.viewholder.BaseOrderViewHolder;
import com.netease.cbg.viewholder.OrderControlViewHolder;
import com.netease.cbg.viewholder.OrderViewHolder;
import com.netease.cbgbase.adapter.AbsHolderListAdapter;

public class OrderAdapter extends AbsHolderListAdapter<Order, BaseOrderViewHolder> {

    /**
     * Set by setOrderActionCallback and may be null. It is handed to holders on every bind, so a
     * callback set later reaches a row only when that row is bound again.
     */
    protected OrderControlViewHolder.OrderActionCallback mOrderActionCallback;

    public OrderAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected BaseOrderViewHolder createViewHolder(int position, ViewGroup parent) {
        if (thunder != null) {
            Class[] cs = {int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, parent}, cs, this, thunder, false, 1272)) {
                return (BaseOrderViewHolder) ThunderUtil.drop(new Object[]{position, parent}, cs, this, thunder, false, 1272);
            }
        }
        // The position is not used; every row gets the same kind of holder.
        return OrderViewHolder.createOrderHolder(parent);
    }

    @Override
    protected void setUpdateView(BaseOrderViewHolder holder, int position) {
        if (thunder != null) {
            Class[] cs = {BaseOrderViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, cs, this, thunder, false, 1273)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, cs, this, thunder, false, 1273);
                return;
            }
        }

        holder.setOrderActionCallback(mOrderActionCallback);
        Order order = getItem(position);
        // With 5 orders, only position 4 gets isLast true.
        bindView(holder, order, position == getCount() - 1);
    }

    protected void bindView(BaseOrderViewHolder holder, Order order, boolean isLast) {
        if (thunder != null) {
            Class[] cs = {BaseOrderViewHolder.class, Order.class, boolean.class};
            // isLast is boxed because the hook takes its arguments as an Object array.
            if (ThunderUtil.canDrop(new Object[]{holder, order, new Boolean(isLast)}, cs, this, thunder, false, 1274)) {
                ThunderUtil.dropVoid(new Object[]{holder, order, new Boolean(isLast)}, cs, this, thunder, false, 1274);
                return;
            }
        }

        holder.setData(order, isLast);
    }

    public void setOrderActionCallback(OrderControlViewHolder.OrderActionCallback orderActionCallback) {
        mOrderActionCallback = orderActionCallback;
    }

    public static Thunder thunder;
}
