/*
 * Gives typed access to the dialog_price_explanation layout: a LinearLayout root with a
 * PriceTextView under chose_price_view and a LinearLayout under ll_price_items. A caller either
 * inflates the layout with an inflate overload or hands an existing view to bind. Both routes end
 * in bind, which resolves the two children in order and throws if either is absent.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbgbase.widget.PriceTextView;

/**
 * View binding of layout/dialog_price_explanation.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogPriceExplanationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PriceTextView chosePriceView;

    @NonNull
    public final LinearLayout llPriceItems;

    private DialogPriceExplanationBinding(@NonNull LinearLayout rootView,
            @NonNull PriceTextView chosePriceView,
            @NonNull LinearLayout llPriceItems) {
        this.rootView = rootView;
        this.chosePriceView = chosePriceView;
        this.llPriceItems = llPriceItems;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPriceExplanationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build root layout params from, so the root's
        // layout_ attributes from the XML are dropped and the view comes back unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPriceExplanationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_price_explanation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPriceExplanationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.chose_price_view;
            PriceTextView chosePriceView = ViewBindings.findChildViewById(rootView, id);
            // If both children are missing, only chose_price_view is reported, since the block is
            // left at the first failed lookup.
            if (chosePriceView == null) {
                break missingId;
            }
            id = R.id.ll_price_items;
            LinearLayout llPriceItems = ViewBindings.findChildViewById(rootView, id);
            if (llPriceItems == null) {
                break missingId;
            }
            return new DialogPriceExplanationBinding((LinearLayout) rootView, chosePriceView, llPriceItems);
        }
        // For a missing ll_price_items, getResourceName yields a package:id/ll_price_items name,
        // and the exception message is the fixed prefix followed by it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
