package com.netease.cbg.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.common.EquipViewHolderFactory;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.models.Order;

/**
 * One order of an order list or of the cart: the ordered equip's row and, when the list shows
 * them, the order's controls (status, price, time left, pay/cancel/refund). The equip's product
 * may restyle the row.
 */
public class OrderViewHolder extends BaseOrderViewHolder {
    public final EquipViewHolder equipHolder;
    public final View controlArea;
    public boolean inOrderList;
    public boolean isCartItem;
    /** The row's place in its list, and whether the list lets the user select rows (a product's list style restyles those). */
    public int itemIndex;
    public boolean selectable;
    public final BottomHolder bottomHolder;
    protected ProductContext productContext;
    private Order order;

    public OrderViewHolder(View view) {
        super(view);
        ViewGroup equipContainer = findViewById(R.id.layout_equip);
        equipHolder = EquipViewHolder.create(equipContainer);
        equipContainer.addView(equipHolder.mView);
        controlArea = findViewById(R.id.layout_control);
        bottomHolder = new BottomHolder(view);
    }

    /** The row's bottom part: the gap under the order, whose height a product's list style sets. */
    public static class BottomHolder {
        public final View bottomSpace;

        BottomHolder(View view) {
            bottomSpace = view.findViewById(R.id.layout_order_bottom);
        }
    }

    public static OrderViewHolder create(ViewGroup parent, ProductContext productContext) {
        OrderViewHolder holder = createOrderHolder(parent);
        holder.productContext = productContext;
        return holder;
    }

    public static OrderViewHolder createOrderHolder(ViewGroup parent) {
        return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_view_holder, parent, false));
    }

    public Order getOrder() {
        return order;
    }

    /**
     * position is the row's place in its list; the last row has no divider under it.
     */
    public void bind(Order order, boolean isLast, int position) {
        this.order = order;
        itemIndex = position;
        if (order.equip != null) {
            equipHolder.setPosition(position);
            equipHolder.bind(order.equip, false);
        }
        setData(order, inOrderList);
        updateView();
        EquipViewHolderFactory.notifyOrder(order.product, this);
    }

    public void setControlListener(OrderControlViewHolder.OrderControlListener listener) {
        setOrderActionCallback(listener);
        if (mOrderControlViewHolder != null) {
            mOrderControlViewHolder.setOrderActionCallback(listener);
        }
    }

    public void showControlArea() {
        controlArea.setVisibility(View.VISIBLE);
    }

    /**
     * A cart row shows only the equip and what it costs now; the order's controls belong to the
     * order pages.
     */
    public void updateView() {
        if (isCartItem) {
            controlArea.setVisibility(View.GONE);
        }
    }
}
