/*
 * Binds the buyer fee info layout, with a discount row container, an ellipsizing fee text and
 * three text views. inflate creates the views from the layout resource and defers to bind. bind
 * resolves the five children by id, each before the next. It either returns a fully filled
 * instance or throws, so callers never get a partly bound one.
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
import com.netease.cbg.widget.EllipsizingTextView;

/**
 * View binding of layout/layout_buyer_fee_info.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutBuyerFeeInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Container of the discount row; tv_discount_desc and tv_discount_label are looked up from the
     * root, not from this container.
     */
    @NonNull
    public final LinearLayout layoutFeeDiscount;

    /**
     * EllipsizingTextView is a project widget; a view with this id of another class would not
     * match the declared type.
     */
    @NonNull
    public final EllipsizingTextView llFeeContent;

    @NonNull
    public final TextView tvDiscountDesc;

    @NonNull
    public final TextView tvDiscountLabel;

    @NonNull
    public final TextView tvFeeDesc;

    private LayoutBuyerFeeInfoBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutFeeDiscount,
            @NonNull EllipsizingTextView llFeeContent,
            @NonNull TextView tvDiscountDesc,
            @NonNull TextView tvDiscountLabel,
            @NonNull TextView tvFeeDesc) {
        this.rootView = rootView;
        this.layoutFeeDiscount = layoutFeeDiscount;
        this.llFeeContent = llFeeContent;
        this.tvDiscountDesc = tvDiscountDesc;
        this.tvDiscountLabel = tvDiscountLabel;
        this.tvFeeDesc = tvFeeDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBuyerFeeInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBuyerFeeInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent lets the inflater compute layout params, and false leaves attachment to the
        // caller's flag.
        View root = inflater.inflate(R.layout.layout_buyer_fee_info, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBuyerFeeInfoBinding bind(@NonNull View rootView) {
        int id;
        // On a break, id still holds the id of the lookup that returned null. For example, if
        // layout_fee_discount and ll_fee_content are found but tv_discount_desc is absent, the
        // error names tv_discount_desc.
        missingId: {
            id = R.id.layout_fee_discount;
            LinearLayout layoutFeeDiscount = ViewBindings.findChildViewById(rootView, id);
            if (layoutFeeDiscount == null) {
                break missingId;
            }
            id = R.id.ll_fee_content;
            EllipsizingTextView llFeeContent = ViewBindings.findChildViewById(rootView, id);
            if (llFeeContent == null) {
                break missingId;
            }
            id = R.id.tv_discount_desc;
            TextView tvDiscountDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDiscountDesc == null) {
                break missingId;
            }
            id = R.id.tv_discount_label;
            TextView tvDiscountLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvDiscountLabel == null) {
                break missingId;
            }
            id = R.id.tv_fee_desc;
            TextView tvFeeDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvFeeDesc == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new LayoutBuyerFeeInfoBinding((LinearLayout) rootView, layoutFeeDiscount, llFeeContent, tvDiscountDesc, tvDiscountLabel, tvFeeDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing id's resource name inside a NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
