/*
 * Holds direct references to the five child views of the item_quote_message layout, one image view
 * and four text views, together with its LinearLayout root. Both inflate overloads finish in bind.
 * bind looks the five ids up one after another and builds the binding only when all of them are
 * found, so an instance never has a null field.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_quote_message.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemQuoteMessageBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivEditSelect;

    @NonNull
    public final TextView tvBuyerName;

    @NonNull
    public final TextView tvQuoteDesc;

    @NonNull
    public final TextView tvQuotePrice;

    @NonNull
    public final TextView tvQuoteTime;

    private ItemQuoteMessageBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivEditSelect,
            @NonNull TextView tvBuyerName,
            @NonNull TextView tvQuoteDesc,
            @NonNull TextView tvQuotePrice,
            @NonNull TextView tvQuoteTime) {
        this.rootView = rootView;
        this.ivEditSelect = ivEditSelect;
        this.tvBuyerName = tvBuyerName;
        this.tvQuoteDesc = tvQuoteDesc;
        this.tvQuotePrice = tvQuotePrice;
        this.tvQuoteTime = tvQuoteTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's own layout_ attributes get no container to produce layout
     * parameters, and the view is never attached.
     */
    @NonNull
    public static ItemQuoteMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemQuoteMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_quote_message, parent, false);
        // Attaching happens only here; attachToParent true with a null parent throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemQuoteMessageBinding bind(@NonNull View rootView) {
        int id;
        // The five lookups run in field order; the first null one breaks out with id still set to
        // its id and skips the rest, so a layout lacking both tv_quote_price and tv_quote_time
        // reports only tv_quote_price.
        missingId: {
            id = R.id.iv_edit_select;
            ImageView ivEditSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivEditSelect == null) {
                break missingId;
            }
            id = R.id.tv_buyer_name;
            TextView tvBuyerName = ViewBindings.findChildViewById(rootView, id);
            if (tvBuyerName == null) {
                break missingId;
            }
            id = R.id.tv_quote_desc;
            TextView tvQuoteDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvQuoteDesc == null) {
                break missingId;
            }
            id = R.id.tv_quote_price;
            TextView tvQuotePrice = ViewBindings.findChildViewById(rootView, id);
            if (tvQuotePrice == null) {
                break missingId;
            }
            id = R.id.tv_quote_time;
            TextView tvQuoteTime = ViewBindings.findChildViewById(rootView, id);
            if (tvQuoteTime == null) {
                break missingId;
            }
            return new ItemQuoteMessageBinding((LinearLayout) rootView, ivEditSelect, tvBuyerName, tvQuoteDesc, tvQuotePrice, tvQuoteTime);
        }
        // Converts the saved id to its package:id/name form for the message, then fails the bind
        // with a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
