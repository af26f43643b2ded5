/*
 * Binds the sell-price confirmation dialog layout. It holds the same price EditText, first-price
 * text and view_price_error view as the lower-sell-price binding, plus a view under view_select.
 * Every path ends in bind, which looks up the four ids in order and throws a NullPointerException
 * naming the first one absent, so the fields are never null on a returned instance.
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
 * View binding of layout/dialog_view_confirm_sell_price.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogViewConfirmSellPriceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etPrice;

    @NonNull
    public final TextView tvFirstPrice;

    @NonNull
    public final View viewPriceError;

    /**
     * Plain View; bind requires no particular class for the view under view_select.
     */
    @NonNull
    public final View viewSelect;

    private DialogViewConfirmSellPriceBinding(@NonNull LinearLayout rootView,
            @NonNull EditText etPrice,
            @NonNull TextView tvFirstPrice,
            @NonNull View viewPriceError,
            @NonNull View viewSelect) {
        this.rootView = rootView;
        this.etPrice = etPrice;
        this.tvFirstPrice = tvFirstPrice;
        this.viewPriceError = viewPriceError;
        this.viewSelect = viewSelect;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogViewConfirmSellPriceBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogViewConfirmSellPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent without letting the inflater attach gives the root layout params from the
        // parent and keeps bind working on the layout's own root. attachToParent true with a null
        // parent fails in addView.
        View root = inflater.inflate(R.layout.dialog_view_confirm_sell_price, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogViewConfirmSellPriceBinding bind(@NonNull View rootView) {
        int id;
        // Example: if et_price and tv_first_price resolve but view_price_error does not, the block
        // exits with id equal to R.id.view_price_error, and view_select is never looked up.
        missingId: {
            id = R.id.et_price;
            EditText etPrice = ViewBindings.findChildViewById(rootView, id);
            if (etPrice == null) {
                break missingId;
            }
            id = R.id.tv_first_price;
            TextView tvFirstPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvFirstPrice == null) {
                break missingId;
            }
            id = R.id.view_price_error;
            View viewPriceError = ViewBindings.findChildViewById(rootView, id);
            if (viewPriceError == null) {
                break missingId;
            }
            id = R.id.view_select;
            View viewSelect = ViewBindings.findChildViewById(rootView, id);
            if (viewSelect == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new DialogViewConfirmSellPriceBinding((LinearLayout) rootView, etPrice, tvFirstPrice, viewPriceError, viewSelect);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
