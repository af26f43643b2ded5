/*
 * Inflates or wraps layout_float_notify_quote_notify and returns typed references to its
 * LinearLayout root and nine children. The inflate overloads build the view tree and pass its root
 * to bind. bind walks nine ids in turn, and the first one that findChildViewById cannot resolve
 * ends the walk with a NullPointerException carrying that resource name. The constructor is
 * private and is called only from bind, and each field is final and set once.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbgbase.widget.PriceTextView;

/**
 * View binding of layout/layout_float_notify_quote_notify.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutFloatNotifyQuoteNotifyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the first of nine checks, so its absence is reported even when later views are
     * missing as well.
     */
    @NonNull
    public final Button btnDetail;

    @NonNull
    public final ImageView ivIcon;

    /**
     * The value comes from an unchecked generic lookup, so a different view class under price_view
     * throws ClassCastException in bind.
     */
    @NonNull
    public final PriceTextView priceView;

    @NonNull
    public final TextView tvCrossServerFee;

    @NonNull
    public final TextView tvDemandName;

    @NonNull
    public final TextView tvPriceLabel;

    @NonNull
    public final TextView tvPriceRange;

    @NonNull
    public final TextView tvQuoteCount;

    /**
     * This is last in lookup order, so it is resolved only when the eight ids before it were all
     * found.
     */
    @NonNull
    public final TextView tvServer;

    private LayoutFloatNotifyQuoteNotifyBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnDetail,
            @NonNull ImageView ivIcon,
            @NonNull PriceTextView priceView,
            @NonNull TextView tvCrossServerFee,
            @NonNull TextView tvDemandName,
            @NonNull TextView tvPriceLabel,
            @NonNull TextView tvPriceRange,
            @NonNull TextView tvQuoteCount,
            @NonNull TextView tvServer) {
        this.rootView = rootView;
        this.btnDetail = btnDetail;
        this.ivIcon = ivIcon;
        this.priceView = priceView;
        this.tvCrossServerFee = tvCrossServerFee;
        this.tvDemandName = tvDemandName;
        this.tvPriceLabel = tvPriceLabel;
        this.tvPriceRange = tvPriceRange;
        this.tvQuoteCount = tvQuoteCount;
        this.tvServer = tvServer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFloatNotifyQuoteNotifyBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the tree with no parent, so the root has no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFloatNotifyQuoteNotifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is told not to attach even when a parent is given; the parent only supplies
        // layout params, and attaching happens through addView below.
        View root = inflater.inflate(R.layout.layout_float_notify_quote_notify, parent, false);
        if (attachToParent) {
            // Precondition: passing attachToParent as true with a null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFloatNotifyQuoteNotifyBinding bind(@NonNull View rootView) {
        // Holds the id being checked; it is set before each lookup so the code after the block can
        // report it.
        int id;
        missingId: {
            id = R.id.btn_detail;
            Button btnDetail = ViewBindings.findChildViewById(rootView, id);
            if (btnDetail == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.price_view;
            PriceTextView priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }
            id = R.id.tv_cross_server_fee;
            TextView tvCrossServerFee = ViewBindings.findChildViewById(rootView, id);
            if (tvCrossServerFee == null) {
                break missingId;
            }
            id = R.id.tv_demand_name;
            TextView tvDemandName = ViewBindings.findChildViewById(rootView, id);
            if (tvDemandName == null) {
                break missingId;
            }
            id = R.id.tv_price_label;
            TextView tvPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceLabel == null) {
                break missingId;
            }
            id = R.id.tv_price_range;
            TextView tvPriceRange = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceRange == null) {
                break missingId;
            }
            id = R.id.tv_quote_count;
            TextView tvQuoteCount = ViewBindings.findChildViewById(rootView, id);
            if (tvQuoteCount == null) {
                break missingId;
            }
            id = R.id.tv_server;
            TextView tvServer = ViewBindings.findChildViewById(rootView, id);
            if (tvServer == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only after all nine lookups succeed; a root of
            // another class throws ClassCastException at this point.
            return new LayoutFloatNotifyQuoteNotifyBinding((LinearLayout) rootView, btnDetail, ivIcon, priceView, tvCrossServerFee, tvDemandName, tvPriceLabel, tvPriceRange, tvQuoteCount, tvServer);
        }
        // Example: if only tv_quote_count is missing, the first seven checks pass, the eighth
        // breaks, and the message ends with the package:id/tv_quote_count name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
