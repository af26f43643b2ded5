package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/activity_order_confirm.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityOrderConfirmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnPayOrder;

    @NonNull
    public final LinearLayout layoutActivityRoot;

    @NonNull
    public final LinearLayout layoutAddOrderPayBarConfirmAndAddCardRoot;

    @NonNull
    public final LinearLayout layoutAnnouncement;

    @NonNull
    public final LinearLayout layoutOrders;

    @NonNull
    public final ViewStub stubCouponLayout;

    @NonNull
    public final ViewStub stubWalletUse;

    @NonNull
    public final TextView tvAddOrderLinkTip;

    @NonNull
    public final TextView tvAddOrderTip;

    @NonNull
    public final TextView tvChoseRoleTips;

    @NonNull
    public final TextView tvOrderTips;

    @NonNull
    public final TextView tvPriceAllLabel;

    private ActivityOrderConfirmBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnPayOrder,
            @NonNull LinearLayout layoutActivityRoot,
            @NonNull LinearLayout layoutAddOrderPayBarConfirmAndAddCardRoot,
            @NonNull LinearLayout layoutAnnouncement,
            @NonNull LinearLayout layoutOrders,
            @NonNull ViewStub stubCouponLayout,
            @NonNull ViewStub stubWalletUse,
            @NonNull TextView tvAddOrderLinkTip,
            @NonNull TextView tvAddOrderTip,
            @NonNull TextView tvChoseRoleTips,
            @NonNull TextView tvOrderTips,
            @NonNull TextView tvPriceAllLabel) {
        this.rootView = rootView;
        this.btnPayOrder = btnPayOrder;
        this.layoutActivityRoot = layoutActivityRoot;
        this.layoutAddOrderPayBarConfirmAndAddCardRoot = layoutAddOrderPayBarConfirmAndAddCardRoot;
        this.layoutAnnouncement = layoutAnnouncement;
        this.layoutOrders = layoutOrders;
        this.stubCouponLayout = stubCouponLayout;
        this.stubWalletUse = stubWalletUse;
        this.tvAddOrderLinkTip = tvAddOrderLinkTip;
        this.tvAddOrderTip = tvAddOrderTip;
        this.tvChoseRoleTips = tvChoseRoleTips;
        this.tvOrderTips = tvOrderTips;
        this.tvPriceAllLabel = tvPriceAllLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_order_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOrderConfirmBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_pay_order;
            Button btnPayOrder = ViewBindings.findChildViewById(rootView, id);
            if (btnPayOrder == null) {
                break missingId;
            }
            id = R.id.layout_activity_root;
            LinearLayout layoutActivityRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutActivityRoot == null) {
                break missingId;
            }
            id = R.id.layout_add_order_pay_bar_confirm_and_add_card_root;
            LinearLayout layoutAddOrderPayBarConfirmAndAddCardRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutAddOrderPayBarConfirmAndAddCardRoot == null) {
                break missingId;
            }
            id = R.id.layout_announcement;
            LinearLayout layoutAnnouncement = ViewBindings.findChildViewById(rootView, id);
            if (layoutAnnouncement == null) {
                break missingId;
            }
            id = R.id.layout_orders;
            LinearLayout layoutOrders = ViewBindings.findChildViewById(rootView, id);
            if (layoutOrders == null) {
                break missingId;
            }
            id = R.id.stub_coupon_layout;
            ViewStub stubCouponLayout = ViewBindings.findChildViewById(rootView, id);
            if (stubCouponLayout == null) {
                break missingId;
            }
            id = R.id.stub_wallet_use;
            ViewStub stubWalletUse = ViewBindings.findChildViewById(rootView, id);
            if (stubWalletUse == null) {
                break missingId;
            }
            id = R.id.tv_add_order_link_tip;
            TextView tvAddOrderLinkTip = ViewBindings.findChildViewById(rootView, id);
            if (tvAddOrderLinkTip == null) {
                break missingId;
            }
            id = R.id.tv_add_order_tip;
            TextView tvAddOrderTip = ViewBindings.findChildViewById(rootView, id);
            if (tvAddOrderTip == null) {
                break missingId;
            }
            id = R.id.tv_chose_role_tips;
            TextView tvChoseRoleTips = ViewBindings.findChildViewById(rootView, id);
            if (tvChoseRoleTips == null) {
                break missingId;
            }
            id = R.id.tv_order_tips;
            TextView tvOrderTips = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderTips == null) {
                break missingId;
            }
            id = R.id.tv_price_all_label;
            TextView tvPriceAllLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceAllLabel == null) {
                break missingId;
            }
            return new ActivityOrderConfirmBinding((LinearLayout) rootView, btnPayOrder, layoutActivityRoot, layoutAddOrderPayBarConfirmAndAddCardRoot, layoutAnnouncement, layoutOrders, stubCouponLayout, stubWalletUse, tvAddOrderLinkTip, tvAddOrderTip, tvChoseRoleTips, tvOrderTips, tvPriceAllLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
