/*
 * Binds a LinearLayout-rooted layout with three Buttons, several LinearLayout containers, many
 * TextViews including a PriceTextView, and two ViewStubs. Either inflate overload builds the tree
 * and hands it to bind. bind resolves each child id in field order and calls the private
 * constructor only when all are present. The root fills two slots, because rootView and
 * layoutActivityRoot refer to the same LinearLayout instance. A missing view aborts with a
 * NullPointerException naming the first absent id, so every public field of a returned binding is
 * non-null.
 */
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
import com.netease.cbgbase.widget.PriceTextView;

/**
 * View binding of layout/activity_order_confirm.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityOrderConfirmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final Button btnConfirmAndAddCard;

    @NonNull
    public final Button btnPayOrder;

    /**
     * Declared as a TextView despite its prefix, so the view with this id must be a TextView or a
     * subclass for the lookup in bind to succeed.
     */
    @NonNull
    public final TextView ivCloseRandomDrawTip;

    /**
     * Holds the root view itself, not a child, so getRoot and this field return the same object.
     */
    @NonNull
    public final LinearLayout layoutActivityRoot;

    @NonNull
    public final LinearLayout layoutAddOrderPayBarConfirmAndAddCardRoot;

    @NonNull
    public final LinearLayout layoutAnnouncement;

    @NonNull
    public final LinearLayout layoutOrders;

    /**
     * Typed as a TextView, so the view with this id must be a TextView or a subclass.
     */
    @NonNull
    public final TextView layoutRandomDrawTip;

    @NonNull
    public final PriceTextView priceTextViewAll;

    @NonNull
    public final TextView priceTextViewAllRemark;

    /**
     * When a ViewStub is inflated, it removes itself from its parent, so afterwards this field
     * still points at the detached stub, not at the inflated content.
     */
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

    @NonNull
    public final TextView tvRandomDrawTip;

    /**
     * The constructor is private, so only bind, which checks every view first, can build a
     * binding. The constructor itself stores its arguments without checking them.
     */
    private ActivityOrderConfirmBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnConfirm,
            @NonNull Button btnConfirmAndAddCard,
            @NonNull Button btnPayOrder,
            @NonNull TextView ivCloseRandomDrawTip,
            @NonNull LinearLayout layoutActivityRoot,
            @NonNull LinearLayout layoutAddOrderPayBarConfirmAndAddCardRoot,
            @NonNull LinearLayout layoutAnnouncement,
            @NonNull LinearLayout layoutOrders,
            @NonNull TextView layoutRandomDrawTip,
            @NonNull PriceTextView priceTextViewAll,
            @NonNull TextView priceTextViewAllRemark,
            @NonNull ViewStub stubCouponLayout,
            @NonNull ViewStub stubWalletUse,
            @NonNull TextView tvAddOrderLinkTip,
            @NonNull TextView tvAddOrderTip,
            @NonNull TextView tvChoseRoleTips,
            @NonNull TextView tvOrderTips,
            @NonNull TextView tvPriceAllLabel,
            @NonNull TextView tvRandomDrawTip) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.btnConfirmAndAddCard = btnConfirmAndAddCard;
        this.btnPayOrder = btnPayOrder;
        this.ivCloseRandomDrawTip = ivCloseRandomDrawTip;
        this.layoutActivityRoot = layoutActivityRoot;
        this.layoutAddOrderPayBarConfirmAndAddCardRoot = layoutAddOrderPayBarConfirmAndAddCardRoot;
        this.layoutAnnouncement = layoutAnnouncement;
        this.layoutOrders = layoutOrders;
        this.layoutRandomDrawTip = layoutRandomDrawTip;
        this.priceTextViewAll = priceTextViewAll;
        this.priceTextViewAllRemark = priceTextViewAllRemark;
        this.stubCouponLayout = stubCouponLayout;
        this.stubWalletUse = stubWalletUse;
        this.tvAddOrderLinkTip = tvAddOrderLinkTip;
        this.tvAddOrderTip = tvAddOrderTip;
        this.tvChoseRoleTips = tvChoseRoleTips;
        this.tvOrderTips = tvOrderTips;
        this.tvPriceAllLabel = tvPriceAllLabel;
        this.tvRandomDrawTip = tvRandomDrawTip;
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
        // parent supplies layout params only. addView attaches the view afterwards, so a non-null
        // parent is required when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_order_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOrderConfirmBinding bind(@NonNull View rootView) {
        int id;
        // On any null lookup, control breaks out here with id still set to the id just tried. For
        // example, a missing stub_wallet_use, after the eleven earlier lookups succeed, leaves id
        // at R.id.stub_wallet_use for the message below.
        missingId: {
            id = R.id.btn_confirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }
            id = R.id.btn_confirm_and_add_card;
            Button btnConfirmAndAddCard = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirmAndAddCard == null) {
                break missingId;
            }
            id = R.id.btn_pay_order;
            Button btnPayOrder = ViewBindings.findChildViewById(rootView, id);
            if (btnPayOrder == null) {
                break missingId;
            }
            id = R.id.iv_close_random_draw_tip;
            // The TextView type is enforced by the generic cast here. A view of another class with
            // this id throws ClassCastException instead of breaking out.
            TextView ivCloseRandomDrawTip = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseRandomDrawTip == null) {
                break missingId;
            }
            // findChildViewById skips the view it is called on, so the root's own id could never
            // be found. The root is therefore taken by cast, with no id assigned and no null
            // check.
            LinearLayout layoutActivityRoot = (LinearLayout) rootView;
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
            id = R.id.layout_random_draw_tip;
            TextView layoutRandomDrawTip = ViewBindings.findChildViewById(rootView, id);
            if (layoutRandomDrawTip == null) {
                break missingId;
            }
            id = R.id.price_text_view_all;
            // The generic lookup casts straight to PriceTextView, so the layout must declare that
            // class or a subclass for this id.
            PriceTextView priceTextViewAll = ViewBindings.findChildViewById(rootView, id);
            if (priceTextViewAll == null) {
                break missingId;
            }
            id = R.id.price_text_view_all_remark;
            TextView priceTextViewAllRemark = ViewBindings.findChildViewById(rootView, id);
            if (priceTextViewAllRemark == null) {
                break missingId;
            }
            id = R.id.stub_coupon_layout;
            // The lookup runs on the tree as it was inflated, where the stub is still present. The
            // stub is not replaced until some caller inflates it.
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
            id = R.id.tv_random_draw_tip;
            TextView tvRandomDrawTip = ViewBindings.findChildViewById(rootView, id);
            if (tvRandomDrawTip == null) {
                break missingId;
            }
            // The root appears twice, as rootView and as layoutActivityRoot. The cast here cannot
            // fail, because the same cast already succeeded above.
            return new ActivityOrderConfirmBinding((LinearLayout) rootView, btnConfirm, btnConfirmAndAddCard, btnPayOrder, ivCloseRandomDrawTip, layoutActivityRoot, layoutAddOrderPayBarConfirmAndAddCardRoot, layoutAnnouncement, layoutOrders, layoutRandomDrawTip, priceTextViewAll, priceTextViewAllRemark, stubCouponLayout, stubWalletUse, tvAddOrderLinkTip, tvAddOrderTip, tvChoseRoleTips, tvOrderTips, tvPriceAllLabel, tvRandomDrawTip);
        }
        // getResourceName yields the full name, of the form package:id/stub_wallet_use for the
        // example above. The local can reuse the label's name because Java keeps labels in their
        // own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
