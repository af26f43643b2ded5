/*
 * Gives typed access to the dialog_price_explanation_item layout, whose LinearLayout root holds a
 * View under lowest_price_tag, a PriceTextView under price_view and a TextView under tv_label.
 * inflate builds the view tree and passes it to bind. bind resolves the three children in that
 * order, builds the binding through the private constructor, and throws a NullPointerException
 * naming the first id it cannot find.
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
 * View binding of layout/dialog_price_explanation_item.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogPriceExplanationItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as plain View, so any view class under lowest_price_tag satisfies bind, and callers
     * reach only View methods without a cast.
     */
    @NonNull
    public final View lowestPriceTag;

    @NonNull
    public final PriceTextView priceView;

    @NonNull
    public final TextView tvLabel;

    private DialogPriceExplanationItemBinding(@NonNull LinearLayout rootView,
            @NonNull View lowestPriceTag,
            @NonNull PriceTextView priceView,
            @NonNull TextView tvLabel) {
        this.rootView = rootView;
        this.lowestPriceTag = lowestPriceTag;
        this.priceView = priceView;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPriceExplanationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPriceExplanationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent lets the root take layout params from it, while the explicit
        // addView below decides whether it is attached.
        View root = inflater.inflate(R.layout.dialog_price_explanation_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPriceExplanationItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.lowest_price_tag;
            View lowestPriceTag = ViewBindings.findChildViewById(rootView, id);
            if (lowestPriceTag == null) {
                break missingId;
            }
            id = R.id.price_view;
            // Example: with lowest_price_tag present but price_view absent, the block is left here
            // with id equal to R.id.price_view, and tv_label is never looked up.
            PriceTextView priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }
            id = R.id.tv_label;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }
            // The cast fails with ClassCastException when bind is given a root that is not a
            // LinearLayout.
            return new DialogPriceExplanationItemBinding((LinearLayout) rootView, lowestPriceTag, priceView, tvLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
