/*
 * Inflates or wraps the fee-discount row and returns typed references to its root and four
 * children. Both inflate overloads end in bind. bind looks up each required child by id in a fixed
 * order and throws a NullPointerException naming the first one it cannot find; otherwise it calls
 * the private constructor. The root also serves as the layoutFeeDiscount field, so those two
 * references point at one LinearLayout.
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
import com.netease.cbgbase.widget.FlowLayout;

/**
 * View binding of layout/layout_fee_discount.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutFeeDiscountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the same object as rootView, because bind takes it from the root by a cast, not by
     * an id lookup.
     */
    @NonNull
    public final LinearLayout layoutFeeDiscount;

    @NonNull
    public final FlowLayout layoutFeeDiscountContainer;

    @NonNull
    public final TextView tvDiscountDesc;

    @NonNull
    public final TextView tvDiscountLabel;

    @NonNull
    public final TextView tvFeeDesc;

    private LayoutFeeDiscountBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutFeeDiscount,
            @NonNull FlowLayout layoutFeeDiscountContainer,
            @NonNull TextView tvDiscountDesc,
            @NonNull TextView tvDiscountLabel,
            @NonNull TextView tvFeeDesc) {
        this.rootView = rootView;
        this.layoutFeeDiscount = layoutFeeDiscount;
        this.layoutFeeDiscountContainer = layoutFeeDiscountContainer;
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
    public static LayoutFeeDiscountBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFeeDiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build the root's layout params from it;
        // attaching is done by hand below, so a true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.layout_fee_discount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFeeDiscountBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException before any missing-id check.
            LinearLayout layoutFeeDiscount = (LinearLayout) rootView;

            id = R.id.layout_fee_discount_container;
            FlowLayout layoutFeeDiscountContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutFeeDiscountContainer == null) {
                // Jumps past the return to the throw below while id still holds the failing
                // resource, so the message names the first view missing in lookup order.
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
            return new LayoutFeeDiscountBinding((LinearLayout) rootView, layoutFeeDiscount, layoutFeeDiscountContainer, tvDiscountDesc, tvDiscountLabel, tvFeeDesc);
        }
        // Example: if tv_discount_desc is absent, id is R.id.tv_discount_desc here and the message
        // ends with that id's full package:id/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
