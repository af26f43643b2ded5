/*
 * Binds the viewholder_similar_equip_item tree, a LinearLayout root with an ImageView, a
 * FlowLayout, a TextView and a PriceTextView in final fields. inflate builds the layout and passes
 * its root to bind. bind can also wrap a tree that already exists, and it returns a binding only
 * when all four ids are present beneath that root.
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
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.cbgbase.widget.PriceTextView;

/**
 * View binding of layout/viewholder_similar_equip_item.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ViewholderSimilarEquipItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    /**
     * FlowLayout and PriceTextView are cbgbase widget types; the generic lookup in bind does not
     * check classes, so a view of another type fails with ClassCastException at assignment.
     */
    @NonNull
    public final FlowLayout layoutHighlight;

    @NonNull
    public final TextView tvDescSumup;

    @NonNull
    public final PriceTextView tvPrice;

    private ViewholderSimilarEquipItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivIcon,
            @NonNull FlowLayout layoutHighlight,
            @NonNull TextView tvDescSumup,
            @NonNull PriceTextView tvPrice) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.layoutHighlight = layoutHighlight;
        this.tvDescSumup = tvDescSumup;
        this.tvPrice = tvPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewholderSimilarEquipItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewholderSimilarEquipItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent with attach false gives the root LayoutParams from that parent
        // without adding it; attachToParent true then adds it explicitly and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.viewholder_similar_equip_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the new root, so the lookups search only this item's subtree even when
        // parent holds other children.
        return bind(root);
    }

    @NonNull
    public static ViewholderSimilarEquipItemBinding bind(@NonNull View rootView) {
        int id;
        // id follows the lookups in order, so a break reports the first missing view; with iv_icon
        // and layout_highlight present but tv_desc_sumup absent, tv_price is never searched and
        // id/tv_desc_sumup is named.
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.layout_highlight;
            FlowLayout layoutHighlight = ViewBindings.findChildViewById(rootView, id);
            if (layoutHighlight == null) {
                break missingId;
            }
            id = R.id.tv_desc_sumup;
            TextView tvDescSumup = ViewBindings.findChildViewById(rootView, id);
            if (tvDescSumup == null) {
                break missingId;
            }
            id = R.id.tv_price;
            PriceTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }
            return new ViewholderSimilarEquipItemBinding((LinearLayout) rootView, ivIcon, layoutHighlight, tvDescSumup, tvPrice);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
