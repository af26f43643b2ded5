package com.netease.cbg.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Order;
import com.netease.cbg.util.MoneyFormatter;

/**
 * The control area under an order row: its status, the price paid, the time left to pay and the
 * pay, cancel and refund buttons. An order that can still be paid (time left) shows pay and
 * cancel; one with a refund page shows refund. The buttons report to the page's callback.
 */
public class OrderControlViewHolder {
    public final View mView;
    public final TextView tvStatus;
    public final TextView tvRemain;
    public final TextView tvPriceMyOrder;
    public final Button btnPay;
    public final Button btnCancel;
    public final Button btnRefund;
    public final View layoutExtra;
    public final View layoutFoot;
    private OrderActionCallback actionCallback;
    private Order order;

    public OrderControlViewHolder(View view) {
        mView = view.findViewById(R.id.layout_control);
        tvStatus = view.findViewById(R.id.tv_status);
        tvRemain = view.findViewById(R.id.tv_remain);
        tvPriceMyOrder = view.findViewById(R.id.tv_price_my_order);
        btnPay = view.findViewById(R.id.btn_pay);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnRefund = view.findViewById(R.id.btn_refund);
        layoutExtra = view.findViewById(R.id.layout_extra);
        layoutFoot = view.findViewById(R.id.layout_foot);
        btnPay.setOnClickListener(v -> {
            if (actionCallback != null && order != null) actionCallback.onPay(order);
        });
        btnCancel.setOnClickListener(v -> {
            if (actionCallback != null && order != null) actionCallback.onCancel(order);
        });
        btnRefund.setOnClickListener(v -> {
            if (actionCallback != null && order != null) actionCallback.onRefund(order);
        });
    }

    public void setOrderActionCallback(OrderActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * timeSensitive: whether the time left to pay is shown (lists that refresh it).
     */
    public void setData(Order order, boolean timeSensitive) {
        this.order = order;
        tvStatus.setText(TextUtils.isEmpty(order.status_desc) ? order.order_status_desc : order.status_desc);
        long price = order.price_total > 0 ? order.price_total : order.price;
        tvPriceMyOrder.setText(String.format("¥%s", MoneyFormatter.formatCents(price)));
        boolean payable = order.remain_seconds > 0;
        tvRemain.setVisibility(payable && timeSensitive && !TextUtils.isEmpty(order.remain_time) ? View.VISIBLE : View.GONE);
        tvRemain.setText(order.remain_time);
        btnPay.setText("支付");
        btnPay.setVisibility(payable ? View.VISIBLE : View.GONE);
        btnCancel.setVisibility(payable ? View.VISIBLE : View.GONE);
        btnRefund.setVisibility(TextUtils.isEmpty(order.epay_order_refund_detail_url) ? View.GONE : View.VISIBLE);
        layoutExtra.setVisibility(View.GONE);
        layoutFoot.setVisibility(View.VISIBLE);
    }

    /**
     * What the page does when a control of an order is pressed.
     */
    public interface OrderActionCallback {
        void onPay(Order order);

        void onCancel(Order order);

        void onRefund(Order order);
    }

    /**
     * The same actions, as order lists hand them in.
     */
    public interface OrderControlListener extends OrderActionCallback {
    }
}
