/*
 * Exposes the giv2 activity header layout as typed fields: inflate creates the tree and passes its
 * root to bind, which fetches six children by id in field order and builds the binding only if
 * every one is present. The price and promotion price fields must be PriceTextView and the title
 * and description TextView, while the action and promotion entry views are taken as plain View.
 * The root is kept as a LinearLayout for getRoot.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbgbase.widget.PriceTextView;

/**
 * View binding of layout/layout_giv2_activity_head.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutGiv2ActivityHeadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as View, so the layout may give action_view any view class without failing bind.
     */
    @NonNull
    public final View actionView;

    @NonNull
    public final PriceTextView priceView;

    @NonNull
    public final View promotionEntry;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView tvPromotionDesc;

    /**
     * Must be a PriceTextView in the layout; another class with this id fails the typed assignment
     * in bind.
     */
    @NonNull
    public final PriceTextView tvPromotionPrice;

    private LayoutGiv2ActivityHeadBinding(@NonNull LinearLayout rootView,
            @NonNull View actionView,
            @NonNull PriceTextView priceView,
            @NonNull View promotionEntry,
            @NonNull TextView titleView,
            @NonNull TextView tvPromotionDesc,
            @NonNull PriceTextView tvPromotionPrice) {
        this.rootView = rootView;
        this.actionView = actionView;
        this.priceView = priceView;
        this.promotionEntry = promotionEntry;
        this.titleView = titleView;
        this.tvPromotionDesc = tvPromotionDesc;
        this.tvPromotionPrice = tvPromotionPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGiv2ActivityHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGiv2ActivityHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is deferred to the check below so that the returned binding is built from the
        // layout's own root.
        View root = inflater.inflate(R.layout.layout_giv2_activity_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGiv2ActivityHeadBinding bind(@NonNull View rootView) {
        int id;
        // Six lookups run in a fixed order and id is updated before each, so a break names the
        // first gap: if title_view and tv_promotion_desc were both absent, the first three lookups
        // pass, title_view returns null, and the exception reports title_view only.
        missingId: {
            id = R.id.action_view;
            View actionView = ViewBindings.findChildViewById(rootView, id);
            if (actionView == null) {
                break missingId;
            }
            id = R.id.price_view;
            PriceTextView priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }
            id = R.id.promotion_entry;
            View promotionEntry = ViewBindings.findChildViewById(rootView, id);
            if (promotionEntry == null) {
                break missingId;
            }
            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.tv_promotion_desc;
            TextView tvPromotionDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvPromotionDesc == null) {
                break missingId;
            }
            id = R.id.tv_promotion_price;
            PriceTextView tvPromotionPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPromotionPrice == null) {
                break missingId;
            }
            // Reached only when all six lookups succeeded; fails with ClassCastException if the
            // root is not a LinearLayout.
            return new LayoutGiv2ActivityHeadBinding((LinearLayout) rootView, actionView, priceView, promotionEntry, titleView, tvPromotionDesc, tvPromotionPrice);
        }
        // Converts the failing int id to its package:type/name resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
