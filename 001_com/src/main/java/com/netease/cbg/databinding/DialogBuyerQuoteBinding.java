/*
 * Wraps the dialog_buyer_quote layout, exposing one EditText and four TextViews as final fields.
 * The inflate overloads create the tree and always finish in bind. bind resolves all five ids in
 * order and either constructs the binding or throws, naming the first id it cannot resolve. The
 * fields are set once and not looked up again.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/dialog_buyer_quote.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogBuyerQuoteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etQuoteRatio;

    @NonNull
    public final TextView tvExpectedPrice;

    @NonNull
    public final TextView tvInputPrice;

    @NonNull
    public final TextView tvInputPriceHint;

    @NonNull
    public final TextView tvRequoteTip;

    /**
     * Private; only bind calls it, with every view already confirmed non-null.
     */
    private DialogBuyerQuoteBinding(@NonNull LinearLayout rootView,
            @NonNull EditText etQuoteRatio,
            @NonNull TextView tvExpectedPrice,
            @NonNull TextView tvInputPrice,
            @NonNull TextView tvInputPriceHint,
            @NonNull TextView tvRequoteTip) {
        this.rootView = rootView;
        this.etQuoteRatio = etQuoteRatio;
        this.tvExpectedPrice = tvExpectedPrice;
        this.tvInputPrice = tvInputPrice;
        this.tvInputPriceHint = tvInputPriceHint;
        this.tvRequoteTip = tvRequoteTip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBuyerQuoteBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root's layout_ attributes are not applied
        // until the caller adds it to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBuyerQuoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching through the inflater would make it return the parent, so false is passed and
        // addView below does the attaching.
        View root = inflater.inflate(R.layout.dialog_buyer_quote, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBuyerQuoteBinding bind(@NonNull View rootView) {
        // Updated before every lookup so the error path can report which id failed.
        int id;
        missingId: {
            id = R.id.et_quote_ratio;
            // The lookup result is cast to EditText on assignment, so a view of another class with
            // this id throws ClassCastException.
            EditText etQuoteRatio = ViewBindings.findChildViewById(rootView, id);
            if (etQuoteRatio == null) {
                break missingId;
            }
            id = R.id.tv_expected_price;
            TextView tvExpectedPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvExpectedPrice == null) {
                break missingId;
            }
            id = R.id.tv_input_price;
            TextView tvInputPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvInputPrice == null) {
                break missingId;
            }
            // If tv_input_price_hint is absent, the first three views were found, id now holds
            // R.id.tv_input_price_hint, and tv_requote_tip is skipped.
            id = R.id.tv_input_price_hint;
            TextView tvInputPriceHint = ViewBindings.findChildViewById(rootView, id);
            if (tvInputPriceHint == null) {
                break missingId;
            }
            id = R.id.tv_requote_tip;
            TextView tvRequoteTip = ViewBindings.findChildViewById(rootView, id);
            if (tvRequoteTip == null) {
                break missingId;
            }
            // Reached only when all five lookups succeeded; the root must be a LinearLayout.
            return new DialogBuyerQuoteBinding((LinearLayout) rootView, etQuoteRatio, tvExpectedPrice, tvInputPrice, tvInputPriceHint, tvRequoteTip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
