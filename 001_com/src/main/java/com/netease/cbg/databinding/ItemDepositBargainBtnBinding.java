/*
 * Wraps the item_deposit_bargain_btn layout, giving typed access to its root LinearLayout, a
 * Button and a TextView. inflate creates the tree, and bind checks that both children exist before
 * building the immutable holder; otherwise it throws with the missing id.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_deposit_bargain_btn.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemDepositBargainBtnBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final TextView tvDepositTips;

    private ItemDepositBargainBtnBinding(@NonNull LinearLayout rootView,
            @NonNull Button button,
            @NonNull TextView tvDepositTips) {
        this.rootView = rootView;
        this.button = button;
        this.tvDepositTips = tvDepositTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDepositBargainBtnBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no parent-derived layout params until something adds
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDepositBargainBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false here and calling addView separately means bind always receives the
        // layout's own root, never the parent.
        View root = inflater.inflate(R.layout.item_deposit_bargain_btn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDepositBargainBtnBinding bind(@NonNull View rootView) {
        int id;
        // The break leaves id on whichever view was sought last, so when both are absent, button
        // is the one reported.
        missingId: {
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = R.id.tv_deposit_tips;
            TextView tvDepositTips = ViewBindings.findChildViewById(rootView, id);
            if (tvDepositTips == null) {
                break missingId;
            }
            // The cast comes only after both lookups, so a wrongly typed root throws
            // ClassCastException, not the missing-view error.
            return new ItemDepositBargainBtnBinding((LinearLayout) rootView, button, tvDepositTips);
        }
        // The message carries the resource name, not the raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
