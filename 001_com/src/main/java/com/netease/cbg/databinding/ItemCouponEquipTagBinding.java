/*
 * Wraps the item_coupon_equip_tag layout: inflate builds the view tree and passes it to bind. bind
 * finds the button and five text views by id under the root LinearLayout and stores them in final
 * fields. A failed lookup stops bind at once with a NullPointerException naming that view's id, so
 * a binding never holds a null child.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_coupon_equip_tag.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemCouponEquipTagBinding implements ViewBinding {
    /**
     * Typed as LinearLayout so getRoot can return the narrower type instead of plain View.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnReceive;

    @NonNull
    public final TextView tvCouponType;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvValidTime;

    private ItemCouponEquipTagBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnReceive,
            @NonNull TextView tvCouponType,
            @NonNull TextView tvPrice,
            @NonNull TextView tvSubtitle,
            @NonNull TextView tvTitle,
            @NonNull TextView tvValidTime) {
        this.rootView = rootView;
        this.btnReceive = btnReceive;
        this.tvCouponType = tvCouponType;
        this.tvPrice = tvPrice;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.tvValidTime = tvValidTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCouponEquipTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCouponEquipTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated with attach false, so a given parent only supplies layout
        // params. The explicit addView then attaches it, and bind still gets the layout's root
        // rather than the parent. Passing attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_coupon_equip_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCouponEquipTagBinding bind(@NonNull View rootView) {
        int id;
        // Each id is set before its lookup, so a break leaves id on the first missing view in this
        // order.
        missingId: {
            id = R.id.btn_receive;
            // findChildViewById searches only the root's descendants and returns null when the
            // root is not a ViewGroup, which makes this first check fail.
            Button btnReceive = ViewBindings.findChildViewById(rootView, id);
            if (btnReceive == null) {
                break missingId;
            }
            id = R.id.tv_coupon_type;
            TextView tvCouponType = ViewBindings.findChildViewById(rootView, id);
            if (tvCouponType == null) {
                break missingId;
            }
            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }
            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_valid_time;
            TextView tvValidTime = ViewBindings.findChildViewById(rootView, id);
            if (tvValidTime == null) {
                break missingId;
            }
            // The root cast runs only after all six lookups, so a root that is not a LinearLayout
            // throws ClassCastException rather than the missing-view error.
            return new ItemCouponEquipTagBinding((LinearLayout) rootView, btnReceive, tvCouponType, tvPrice, tvSubtitle, tvTitle, tvValidTime);
        }
        // getResourceName turns the number left in id into its resource name, so the message says
        // which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
