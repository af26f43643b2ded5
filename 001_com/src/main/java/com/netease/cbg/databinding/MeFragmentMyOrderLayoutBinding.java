/*
 * Binds a layout rooted in a LinearLayout with two row containers and two text views. inflate
 * creates the tree without attaching, optionally appends it to parent, and then calls bind. Unlike
 * binds that check each child, this bind checks only rootView and passes on whatever the four
 * lookups return.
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
 * View binding of layout/me_fragment_my_order_layout.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class MeFragmentMyOrderLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutFirstRow;

    @NonNull
    public final LinearLayout layoutSecondRow;

    @NonNull
    public final TextView tvBuyerSide;

    @NonNull
    public final TextView tvSellerSide;

    private MeFragmentMyOrderLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutFirstRow,
            @NonNull LinearLayout layoutSecondRow, @NonNull TextView tvBuyerSide, @NonNull TextView tvSellerSide) {
        this.rootView = rootView;
        this.layoutFirstRow = layoutFirstRow;
        this.layoutSecondRow = layoutSecondRow;
        this.tvBuyerSide = tvBuyerSide;
        this.tvSellerSide = tvSellerSide;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeFragmentMyOrderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeFragmentMyOrderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.me_fragment_my_order_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeFragmentMyOrderLayoutBinding bind(@NonNull View rootView) {
        // This explicit check makes a null root fail with the message rootView before the cast
        // below; the child lookups are never checked.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Each lookup searches beneath rootView. A lookup whose id is absent yields null, and that
        // field is stored as null, so callers cannot rely on tvBuyerSide or the others existing. A
        // view of the wrong class under an id throws ClassCastException as it is passed.
        return new MeFragmentMyOrderLayoutBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.layout_first_row),
                ViewBindings.findChildViewById(rootView, R.id.layout_second_row),
                ViewBindings.findChildViewById(rootView, R.id.tv_buyer_side),
                ViewBindings.findChildViewById(rootView, R.id.tv_seller_side));
    }
}
