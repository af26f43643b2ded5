/*
 * Binds a LinearLayout-rooted layout holding a nested LinearLayout and a TextView, both found by
 * id. The inflate overloads create the view tree and pass it to bind. bind checks the ids in a
 * fixed order and either returns a binding with every field set or throws. Fields are final, so a
 * binding keeps the views it found at bind time.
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

/**
 * View binding of layout/layout_instalment_order_info.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutInstalmentOrderInfoBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; inflate never stores the parent here.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutPaidAmount;

    @NonNull
    public final TextView tvPaidAmount;

    private LayoutInstalmentOrderInfoBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutPaidAmount,
            @NonNull TextView tvPaidAmount) {
        this.rootView = rootView;
        this.layoutPaidAmount = layoutPaidAmount;
        this.tvPaidAmount = tvPaidAmount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutInstalmentOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInstalmentOrderInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only; the root joins the parent through addView, and
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_instalment_order_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInstalmentOrderInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves id naming the first absent
        // view. Example: with layout_paid_amount found and tv_paid_amount missing, id is
        // R.id.tv_paid_amount and the message ends with a name of the form
        // package:id/tv_paid_amount.
        missingId: {
            id = R.id.layout_paid_amount;
            LinearLayout layoutPaidAmount = ViewBindings.findChildViewById(rootView, id);
            if (layoutPaidAmount == null) {
                break missingId;
            }
            id = R.id.tv_paid_amount;
            TextView tvPaidAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvPaidAmount == null) {
                break missingId;
            }
            // The cast runs only after both lookups succeed; a root that is not a LinearLayout
            // then throws ClassCastException instead of the missing-view error.
            return new LayoutInstalmentOrderInfoBinding((LinearLayout) rootView, layoutPaidAmount, tvPaidAmount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
