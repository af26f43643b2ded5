/*
 * Wraps the fragment_bid_bottom_v2 layout and gives typed access to its thirteen id'd views, among
 * them buttons, a price input, option rows and their labels. Callers get an instance through
 * either inflate overload, or through bind on a root that is already inflated. bind resolves the
 * thirteen ids one by one and throws on the first missing one, so no partly filled binding can
 * exist.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/fragment_bid_bottom_v2.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentBidBottomV2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final Button btnHelp;

    /**
     * The editable price input; this binding only exposes it and attaches no listeners or filters.
     */
    @NonNull
    public final EditText etPrice;

    @NonNull
    public final LinearLayout layoutOption1;

    @NonNull
    public final LinearLayout layoutOption2;

    @NonNull
    public final LinearLayout layoutOption3;

    /**
     * Despite its layout-style name, this field holds a TextView, because the field type follows
     * the view's class, not its id.
     */
    @NonNull
    public final TextView layoutPriceHint;

    @NonNull
    public final TextView tvOption1;

    @NonNull
    public final TextView tvOption2;

    @NonNull
    public final TextView tvOption3;

    @NonNull
    public final TextView tvOriginalPrice;

    @NonNull
    public final TextView tvSelectedPrice;

    /**
     * Takes the root first, then the views in the same order as the fields and as the lookups in
     * bind.
     */
    private FragmentBidBottomV2Binding(@NonNull LinearLayout rootView,
            @NonNull Button btnClose,
            @NonNull Button btnConfirm,
            @NonNull Button btnHelp,
            @NonNull EditText etPrice,
            @NonNull LinearLayout layoutOption1,
            @NonNull LinearLayout layoutOption2,
            @NonNull LinearLayout layoutOption3,
            @NonNull TextView layoutPriceHint,
            @NonNull TextView tvOption1,
            @NonNull TextView tvOption2,
            @NonNull TextView tvOption3,
            @NonNull TextView tvOriginalPrice,
            @NonNull TextView tvSelectedPrice) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnConfirm = btnConfirm;
        this.btnHelp = btnHelp;
        this.etPrice = etPrice;
        this.layoutOption1 = layoutOption1;
        this.layoutOption2 = layoutOption2;
        this.layoutOption3 = layoutOption3;
        this.layoutPriceHint = layoutPriceHint;
        this.tvOption1 = tvOption1;
        this.tvOption2 = tvOption2;
        this.tvOption3 = tvOption3;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvSelectedPrice = tvSelectedPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout itself, a narrower type than the View that ViewBinding
        // declares.
        return rootView;
    }

    @NonNull
    public static FragmentBidBottomV2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the XML root's layout params are not applied until something
        // adds the view to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBidBottomV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is never handed to the inflater. The view is added by hand afterwards, so
        // the returned root is the inflated view itself rather than the parent.
        View root = inflater.inflate(R.layout.fragment_bid_bottom_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBidBottomV2Binding bind(@NonNull View rootView) {
        // Tracks the id of the lookup in progress; this is the id the error message reports.
        int id;
        // A failed lookup breaks out to the error path below. Control reaches the constructor only
        // after all thirteen views are found.
        missingId: {
            id = R.id.btn_close;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btn_confirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }
            id = R.id.btn_help;
            Button btnHelp = ViewBindings.findChildViewById(rootView, id);
            if (btnHelp == null) {
                break missingId;
            }
            id = R.id.et_price;
            EditText etPrice = ViewBindings.findChildViewById(rootView, id);
            if (etPrice == null) {
                break missingId;
            }
            id = R.id.layout_option1;
            LinearLayout layoutOption1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutOption1 == null) {
                break missingId;
            }
            id = R.id.layout_option2;
            LinearLayout layoutOption2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutOption2 == null) {
                break missingId;
            }
            id = R.id.layout_option3;
            LinearLayout layoutOption3 = ViewBindings.findChildViewById(rootView, id);
            if (layoutOption3 == null) {
                break missingId;
            }
            id = R.id.layout_price_hint;
            TextView layoutPriceHint = ViewBindings.findChildViewById(rootView, id);
            if (layoutPriceHint == null) {
                break missingId;
            }
            id = R.id.tv_option1;
            TextView tvOption1 = ViewBindings.findChildViewById(rootView, id);
            if (tvOption1 == null) {
                break missingId;
            }
            id = R.id.tv_option2;
            TextView tvOption2 = ViewBindings.findChildViewById(rootView, id);
            if (tvOption2 == null) {
                break missingId;
            }
            id = R.id.tv_option3;
            TextView tvOption3 = ViewBindings.findChildViewById(rootView, id);
            if (tvOption3 == null) {
                break missingId;
            }
            id = R.id.tv_original_price;
            TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalPrice == null) {
                break missingId;
            }
            id = R.id.tv_selected_price;
            TextView tvSelectedPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedPrice == null) {
                break missingId;
            }
            // The cast to LinearLayout throws ClassCastException for any other root type, and it
            // runs only after every lookup has passed.
            return new FragmentBidBottomV2Binding((LinearLayout) rootView, btnClose, btnConfirm, btnHelp, etPrice, layoutOption1, layoutOption2, layoutOption3, layoutPriceHint, tvOption1, tvOption2, tvOption3, tvOriginalPrice, tvSelectedPrice);
        }
        // Example: with btn_close, btn_confirm and btn_help present but et_price absent, the
        // fourth lookup breaks out with id equal to R.id.et_price, so the message names that id
        // and the later ids are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
