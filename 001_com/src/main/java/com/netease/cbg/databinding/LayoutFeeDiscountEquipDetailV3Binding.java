/*
 * Inflates or wraps the v3 fee-discount block and returns typed references to its root and six
 * children. Every inflate call goes through bind, which resolves the six ids one after another.
 * The first lookup that returns null stops the chain, and the method throws a NullPointerException
 * carrying that id's resource name. Here layoutFeeDiscount is found as a child by id, so it is a
 * separate view from the root.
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
import com.netease.cbgbase.widget.CountDownTextView;
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.cbgbase.widget.RoundFrameLayout;

/**
 * View binding of layout/layout_fee_discount_equip_detail_v3.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutFeeDiscountEquipDetailV3Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is found by id like the others and is the first of six checks, so a layout lacking it
     * reports cv_label_container even if other views are missing too.
     */
    @NonNull
    public final RoundFrameLayout cvLabelContainer;

    @NonNull
    public final LinearLayout layoutFeeDiscount;

    @NonNull
    public final FlowLayout layoutFeeDiscountContainer;

    @NonNull
    public final TextView tvDiscountDesc;

    /**
     * The generic lookup is assigned to CountDownTextView without a check, so an XML view of
     * another class under tv_discount_label throws ClassCastException in bind rather than the
     * missing-id exception.
     */
    @NonNull
    public final CountDownTextView tvDiscountLabel;

    @NonNull
    public final TextView tvTagRight;

    private LayoutFeeDiscountEquipDetailV3Binding(@NonNull LinearLayout rootView,
            @NonNull RoundFrameLayout cvLabelContainer,
            @NonNull LinearLayout layoutFeeDiscount,
            @NonNull FlowLayout layoutFeeDiscountContainer,
            @NonNull TextView tvDiscountDesc,
            @NonNull CountDownTextView tvDiscountLabel,
            @NonNull TextView tvTagRight) {
        this.rootView = rootView;
        this.cvLabelContainer = cvLabelContainer;
        this.layoutFeeDiscount = layoutFeeDiscount;
        this.layoutFeeDiscountContainer = layoutFeeDiscountContainer;
        this.tvDiscountDesc = tvDiscountDesc;
        this.tvDiscountLabel = tvDiscountLabel;
        this.tvTagRight = tvTagRight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFeeDiscountEquipDetailV3Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container, so the root gets no layout params from a parent and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFeeDiscountEquipDetailV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The attach argument is always false here, so the inflater never attaches; the flag is
        // applied below by addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_fee_discount_equip_detail_v3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFeeDiscountEquipDetailV3Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each step stores the id before its lookup so that, on a null result, the throw below
            // still knows which id failed.
            id = R.id.cv_label_container;
            RoundFrameLayout cvLabelContainer = ViewBindings.findChildViewById(rootView, id);
            if (cvLabelContainer == null) {
                break missingId;
            }
            id = R.id.layout_fee_discount;
            LinearLayout layoutFeeDiscount = ViewBindings.findChildViewById(rootView, id);
            if (layoutFeeDiscount == null) {
                break missingId;
            }
            id = R.id.layout_fee_discount_container;
            FlowLayout layoutFeeDiscountContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutFeeDiscountContainer == null) {
                break missingId;
            }
            id = R.id.tv_discount_desc;
            TextView tvDiscountDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDiscountDesc == null) {
                break missingId;
            }
            id = R.id.tv_discount_label;
            CountDownTextView tvDiscountLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvDiscountLabel == null) {
                break missingId;
            }
            id = R.id.tv_tag_right;
            TextView tvTagRight = ViewBindings.findChildViewById(rootView, id);
            if (tvTagRight == null) {
                break missingId;
            }
            // The cast to LinearLayout happens only after all six children are found, so a wrong
            // root type surfaces as ClassCastException only when no id is missing.
            return new LayoutFeeDiscountEquipDetailV3Binding((LinearLayout) rootView, cvLabelContainer, layoutFeeDiscount, layoutFeeDiscountContainer, tvDiscountDesc, tvDiscountLabel, tvTagRight);
        }
        // getResourceName yields the package:type/entry form; for example, a missing tv_tag_right
        // is reported as its package:id/tv_tag_right name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
